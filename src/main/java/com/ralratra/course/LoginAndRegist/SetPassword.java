/*
 * Drives the first step of changing a password: the user types a phone number, asks for an SMS
 * code and then submits the phone and code to the server for checking. The code button calls
 * sendCode, which registers a fresh SMS event handler and requests a code for country 86, then
 * starts the TimeCount countdown that keeps that button disabled for 60 seconds. The next button
 * checks the inputs and calls getYanzhengCode, whose signed GET request opens ForgetPassWord and
 * closes this screen when the reply status begins with 2. The handler registered in sendCode is
 * the one onDestroy unregisters.
 */
package com.ralratra.course.LoginAndRegist;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.R;
import com.ralratra.course.util.EtUtils;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

public class SetPassword extends BaseAcitivty {


    EditText edi_phone,edi_code;
    TextView btn_set_pass_next;
    /**
     * Countdown created in initViews and started each time a code is requested; its callbacks
     * drive the text and clickability of btn_get_yanzhengma.
     */
    TimeCount time;
    Button btn_get_yanzhengma;
    /**
     * Holds the SMS handler currently registered by this screen, or null before the first request;
     * sendCode replaces it and onDestroy releases it.
     */
    EventHandler eventHandler;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the SMS SDK from delivering events to this screen after it is
        // destroyed.
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
    }

    public void sendCode(String country, String phone){
        // Dropping the previous handler first means repeated taps leave at most one handler from
        // this screen registered, so one error is not toasted several times.
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Only failures are handled: when the SDK passes a Throwable its message is
                // toasted, and any other result is ignored here.
                if (data instanceof Throwable)
                {
                    Throwable throwable = (Throwable)data;
                    final String msg = throwable.getMessage();
                    // The toast is posted with runOnUiThread so it is shown on the main thread
                    // whichever thread delivers the event.
                    SetPassword.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SetPassword.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
        SMSSDK.getVerificationCode(country, phone);
    }

    private void getYanzhengCode(String name,String code){
        // The TreeMap keeps keys sorted (code, phone, secret, ts), so the string built from it for
        // signing has the same key order on every call.
        TreeMap<String,String> param = new TreeMap<>();
        param.put("code",code);
        param.put("phone",name + "");
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/user/sms"));
        param.put("ts", HelpUtils.getTime());
        // The SHA-256 of the full parameter string becomes sign_code, which is appended to the
        // query string built by Http_Param.remove_param.
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);

        OkHttpUtils.get().url("http://203.0.113.10:19055/user/sms?"+remove_ts_secret+"&sign_code="+sign_code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.error("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {

                try{
                    SuccessStauts successStauts = new Gson().fromJson(response.toString(),SuccessStauts.class); // 检测返回 结果

                    // Any status whose text starts with 2 counts as success, so 200 proceeds while
                    // 400 shows the server message instead.
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")){
                        startActivity(new Intent(SetPassword.this, ForgetPassWord.class));
                        // Finishing here means pressing back in ForgetPassWord does not return to
                        // this screen.
                        finish();
                    }else{
                        XToast.info(""+successStauts.getMessage());
                    }
                }catch (Exception e){
                    // A reply that cannot be parsed as SuccessStauts ends up here and is reported
                    // the same way as a network failure.
                    XToast.error("网络错误");
                }
            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        TitleBar mTitleBar = new TitleBar(this);
        mTitleBar.setTitleText("修改密码")
                .setLeftIco(R.mipmap.icon_right)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


        // 60000 ms in total with a tick every 1000 ms, so the button counts down for about 60
        // seconds.
        time = new TimeCount(60000, 1000);
        edi_phone   = (EditText) findViewById(R.id.edi_phone);
        edi_code  = (EditText) findViewById(R.id.edi_code);
        btn_get_yanzhengma = (Button) findViewById(R.id.btn_get_yanzhengma);
        btn_set_pass_next = (TextView) findViewById(R.id.btn_set_pass_next);
        btn_get_yanzhengma = (Button) findViewById(R.id.btn_get_yanzhengma);
        btn_set_pass_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = edi_phone.getText().toString();
                String code = edi_code.getText().toString();

                //验证手机号
                if (phone == null || phone.equals("") || code == null || code.equals("")){
                    Toast.makeText(SetPassword.this,"请检查手机号",Toast.LENGTH_SHORT).show();
                }else{

                    // Accepts 11 digits: 13, 14 or 16 to 19 followed by any digit, or 15 followed
                    // by a digit other than 4, and then eight more digits. For example,
                    // 13812345678 passes and 15412345678 fails.
                    String phoneRule = "^((1[346-9][0-9])|(15[^4,\\D]))\\d{8}$";
                    boolean phone_result = EtUtils.isMatchered(phoneRule,phone);
                    if (!phone_result){
                        XToast.info("请输入正确的手机号");

                        return;
                    }

                    // This is reached only when both fields are filled and the number matches the
                    // rule.
                    getYanzhengCode(phone,code);
                }
            }
        });

        btn_get_yanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ph = edi_phone.getText().toString();
                edi_code.getText().toString();

                if (ph == null || ph.equals("") ){
                    XToast.info("请填写手机号");

                }else{
                    String phoneRule = "^((1[346-9][0-9])|(15[^4,\\D]))\\d{8}$";
                    boolean result = EtUtils.isMatchered(phoneRule,ph);
                    if (!result){
                        XToast.info("请输入正确的手机号");

                    }else{
                        // The code request goes out before the countdown starts, and the button
                        // stays disabled from the first tick.
                        sendCode("86" , ph);
                        time.start();
                    }
                }
            }
        });

    }

    @Override
    public void initFragment() {

    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

        }
        @Override
        public void onFinish() {
            btn_get_yanzhengma.setText("重新获取");
            btn_get_yanzhengma.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling the button on every tick keeps it unclickable for the whole countdown;
            // onFinish enables it again.
            btn_get_yanzhengma.setClickable(false);//防止重复点击
            // Shows the whole seconds left: 59000 ms displays (59).
            btn_get_yanzhengma.setText("("+millisUntilFinished / 1000+ ") 秒后重新发送");
        }
    }
}
