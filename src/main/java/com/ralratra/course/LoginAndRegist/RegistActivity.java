/*
 * Registers a new account. The user first requests an SMS code, which checks the number, calls
 * SMSSDK and starts a 60-second countdown on the code button. Next they fill in number, nickname,
 * password, code and an optional invitation code, tick the agreement box and tap the animated
 * register button. getRegis then sends a signed request with the password hashed. On success,
 * special-invitation names are cached if present and btn_regis.start() is called; the button's
 * animationFinish callback then opens LoginActivity. The SMSSDK handler is swapped on each send
 * and unregistered in onDestroy.
 */
package com.ralratra.course.LoginAndRegist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.LoginAndRegist.Bean.Registbean;
import com.ralratra.course.R;
import com.ralratra.course.util.CacheUtils;
import com.ralratra.course.util.EtUtils;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.AnimationRegisButton;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Serves as the click listener for the code button and the agreement link. The register button has
 * its own listener.
 */
public class RegistActivity extends BaseAcitivty implements View.OnClickListener {


    CheckBox is_select;
    EditText invite_code;
    TextView regis_user_xieyi;
    EditText regis_edi_phone;
    EditText regis_edi_name;
    EditText regis_edi_pwd;
    EditText regis_edi_yanzhengma;
    AnimationRegisButton btn_regis;
    TimeCount time;
    Button btn_get_yanzhengma;
    Registbean registbean;

    /**
     * 电话号码，昵称，密码，验证码
     */
    String phone;
    String name;
    String pwd;
    String yanzhengme;
    /**
     * Filled from the invitation field on each register tap, so an empty field is sent as an empty
     * string.
     */
    String invite_codes = "";
    boolean isPhone;
    /**
     * The handler currently registered with SMSSDK, kept so that sendCode and onDestroy can
     * unregister it.
     */
    EventHandler eventHandler;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventHandler != null) {
            // Stops SMSSDK from calling back into this activity once it is destroyed.
            SMSSDK.unregisterEventHandler(eventHandler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_yanzhengma:

                if (regis_edi_phone.getText().toString() == null || regis_edi_phone.getText().toString().equals("")) {
                    XToast.info("请填写手机号");
                } else {
                    // Accepts 11 digits that start with 13, 14 or 16 to 19, or with 15 followed by
                    // any digit but 4. For example, 15012345678 passes and 15412345678 fails.
                    if (EtUtils.isMatchered("^((1[346-9][0-9])|(15[^4,\\D]))\\d{8}$", regis_edi_phone
                            .getText().toString())) {
                        sendCode("86", regis_edi_phone.getText().toString());
                        // The countdown starts as soon as the request is made, whatever SMSSDK
                        // later reports.
                        time.start();//开始计时
                    } else {
                        XToast.info("请输入正确的手机号");
                    }
                }
                break;
            case R.id.regis_user_xieyi:
                startActivity(new Intent(RegistActivity.this, UserXieYiActivity.class));
                break;
        }
    }

    /**
     * The signed string lists its keys in alphabetical order (code, invitation_code, nickname,
     * password, phone, secret, ts) and includes the secret, which never appears in the URL. The
     * URL carries the same fields except secret, with the nickname and invitation code passed
     * through Uri.encode.
     */
    private void getRegis(String code, String nicknamem, String password, String phone,String invitation_code) {
        String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.10:19055/user/register");
        // Only the SHA-256 of the password is signed and sent, never the typed text.
        String pwd_jiami = SHA256.getSHA256StrJava(password);
        String append_params = "code=" + code + "&invitation_code="+invitation_code+"&nickname=" +
                nicknamem + "&password=" + pwd_jiami + "&phone=" + phone + "&secret=" + secret_jiami + "&ts=" +
                HelpUtils
                        .getTime();

        String sign_code = SHA256.getSHA256StrJava(append_params);

        OkHttpUtils.get().url("http://203.0.113.10:19055/user/register?phone=" + phone + "&invitation_code="
                + Uri.encode(invitation_code) + "&password=" + pwd_jiami
                + "&nickname=" + Uri.encode(nicknamem) + "&code=" + code + "&ts=" + HelpUtils.getTime() + "&sign_code=" +
                sign_code).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.error("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    final SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts
                            .class);
                    // Success means the status, written in decimal, starts with "2". For example,
                    // 201 passes and 403 shows the server message.
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                        registbean = new Gson().fromJson(response.toString(), Registbean.class);
                        // A special invitation is optional. When it is present, its teacher and
                        // course names are stored with CacheUtils under sp_code_teacher_name and
                        // sp_code_course_name.
                        if(registbean.getData().getSpecial_invitation()!=null){
                            CacheUtils.putString(RegistActivity.this,"sp_code_teacher_name",registbean.getData()
                                    .getSpecial_invitation().getTeacher_name());
                            CacheUtils.putString(RegistActivity.this,"sp_code_course_name",registbean.getData()
                                    .getSpecial_invitation().getCourse_name());
                        }
                        // Nothing navigates here. Leaving the screen happens in animationFinish.
                        btn_regis.start();
                    } else {
                        XToast.info("" + successStauts.getMessage());
                    }
                } catch (Exception e) {
                    XToast.error("网络错误");
                }
            }
        });

    }


    /**
     * Only failures are surfaced: afterEvent reacts only to a Throwable and shows its message on
     * the UI thread.
     */
    public void sendCode(final String country, final String phone) {
        // 注册一个事件回调，发送验证码出错时提示错误信息（先注销上一次注册的）
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
        eventHandler = new EventHandler() {

            public void afterEvent(int event, int result, Object data) {
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;

                    final String msg = throwable.getMessage();
                    runOnUiThread(new Runnable() {

                        public void run() {
                            Toast.makeText(RegistActivity.this, msg, Toast
                                    .LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
        SMSSDK.getVerificationCode(country, phone);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        TitleBar bar = new TitleBar(this);
        // "立即登录" on the right of the title bar goes to LoginActivity and closes this screen.
        bar.setTitleText("注册").setTitleRight("立即登录").setRightTextListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegistActivity.this, LoginActivity.class));
                finish();
            }
        });
        regis_user_xieyi = (TextView) findViewById(R.id.regis_user_xieyi);
        invite_code = (EditText) findViewById(R.id.invite_code);
        is_select = (CheckBox) findViewById(R.id.is_select);
        btn_get_yanzhengma = (Button) findViewById(R.id.btn_get_yanzhengma);
        regis_edi_phone = (EditText) findViewById(R.id.regis_edi_phone);
        regis_edi_name = (EditText) findViewById(R.id.regis_edi_name);
        regis_edi_pwd = (EditText) findViewById(R.id.regis_edi_pwd);
        regis_edi_yanzhengma = (EditText) findViewById(R.id.regis_edi_yanzhengma);
        btn_regis = (AnimationRegisButton) findViewById(R.id.btn_regis);
        btn_get_yanzhengma.setOnClickListener(this);
        regis_user_xieyi.setOnClickListener(this);
        btn_regis.setAnimationButtonListener(new AnimationRegisButton.AnimationButtonListener() {
            @Override
            public void onClickListener() {
                phone = regis_edi_phone.getText().toString();
                name = regis_edi_name.getText().toString();
                pwd = regis_edi_pwd.getText().toString();
                yanzhengme = regis_edi_yanzhengma.getText().toString();
                invite_codes = invite_code.getText().toString();
                isPhone = HelpUtils.isMobile(phone);
                // Checks run in this order and stop at the first failure. The number is checked
                // with HelpUtils.isMobile here, not with the regex used by the code button.
                if (!isPhone || phone == null || phone.equals("")) {
                    XToast.info("请检查您的手机号");
                } else if (name == null || name.equals("")) {
                    XToast.info("请输入您的昵称");
                } else if (pwd == null || pwd.equals("")) {
                    XToast.info("请输入您的密码");
                } else if (yanzhengme == null || yanzhengme.equals("")) {
                    XToast.info("请输入您的验证码");
                } else {
                    if (invite_codes == null) {
                        invite_codes = null;
                    }

                    // The agreement checkbox is checked only after all fields pass, and getRegis
                    // runs only when it is ticked.
                    if(!is_select.isChecked()){
                        XToast.info("请勾选协议");
                    }else{
                        getRegis(yanzhengme, name, pwd, phone,invite_codes);
                    }
                }


            }

            @Override
            public void animationFinish() {
                // Once the success animation ends, the new user is sent to the login screen and
                // this screen is closed.
                startActivity(new Intent(RegistActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    @Override
    public void initFragment() {

    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_get_yanzhengma.setText("重新获取");
            btn_get_yanzhengma.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Keeps the button locked on every tick. A tick with 9800 ms left shows "(9) 秒后重新发送".
            btn_get_yanzhengma.setClickable(false);
            btn_get_yanzhengma.setText("(" + millisUntilFinished / 1000 + ") 秒后重新发送");
        }
    }
}
