/*
 * Signs a user in with a phone number and an SMS code. The send-code button checks the number,
 * asks SMSSDK for a code and starts a 60-second TimeCount that locks the button. The login button
 * checks number and code, then getYanzhengCode sends them as a signed query. A success that
 * carries user data is stored by SaveUser and opens MainActivity. A success without data shows an
 * invitation-code dialog, whose answer goes to getThird_party_register; that call registers the
 * number held in phoen and then finishes the login the same way.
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

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.google.gson.Gson;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.LoginAndRegist.Bean.LoginUserBean;
import com.ralratra.course.LoginAndRegist.Bean.SaveUser;
import com.ralratra.course.MainActivity;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.util.CacheUtils;
import com.ralratra.course.util.EtUtils;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

public class PhoneLoginActivity extends BaseAcitivty {

    EditText phone_login;
    EditText edi_phone_code;
    TextView Normal_login;
    Button btn_get_yanzhengma;
    TextView btn_phone_login;
    /**
     * Countdown shared by the send-code button, built in initViews with 60000 ms total and 1000 ms
     * ticks.
     */
    TimeCount time;
    /**
     * Number captured by the login click. getThird_party_register reads it after the async
     * response, so it holds what was typed at login time, not what the field shows now.
     */
    String phoen;
    /**
     * Last parsed login or register response, also handed to SaveUser.
     */
    LoginUserBean loginUserBean;

    /**
     * Null when the user gave no invitation code, otherwise the code; getThird_party_register uses
     * it to decide whether invitation_code is added to the request.
     */
    String code_Invication;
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

    /**
     * Only failures are surfaced: afterEvent reacts only when data is a Throwable, so a successful
     * send changes nothing on screen. Both click paths pass country "86".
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
                    // afterEvent is not guaranteed to run on the main thread, and a Toast has to
                    // be shown from the UI thread.
                    runOnUiThread(new Runnable() {

                        public void run() {
                            Toast.makeText(PhoneLoginActivity.this, msg, Toast
                                    .LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
        // The outcome of this request arrives later through eventHandler, not as a return value.
        SMSSDK.getVerificationCode(country, phone);
    }

    /**
     * The TreeMap keeps keys in alphabetical order (code, phone, secret, ts), so Http_Param.param
     * always produces the same string to hash for sign_code. The query that is actually sent is
     * whatever Http_Param.remove_param returns, followed by sign_code.
     */
    private void getYanzhengCode(String phone, String code) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("code", code);
        // The secret is the SHA-256 of this endpoint's URL string. It takes part in the signature.
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19050/sso/sms"));
        param.put("ts", HelpUtils.getTime());
        param.put("phone", phone);
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);

        OkHttpUtils.get().url("http://203.0.113.10:19050/sso/sms?" + remove_ts_secret + "&sign_code=" + sign_code)
                .build().execute
                (new StringCallback() {
                     @Override
                     public void onError(Call call, Exception e, int id) {
                         XToast.error("网络错误");
                     }

                     @Override
                     public void onResponse(String response, int id) {
                         try {
                             final SuccessStauts successStauts = new Gson().fromJson(response.toString(),
                                     SuccessStauts.class);
                             // Success means the status, written in decimal, starts with "2". For
                             // example, 200 passes and 400 falls through to the message toast.
                             if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                 loginUserBean = new Gson().fromJson(response.toString(), LoginUserBean.class);
                                 // Non-null data takes the direct login path. Null data leads to
                                 // the new-user dialog and registration.
                                 if (loginUserBean.getData() != null) {
                                     SaveUser(loginUserBean);
                                     startActivity(new Intent(PhoneLoginActivity.this, MainActivity.class));
                                     finish();
                                 } else {
                                     // Registration starts from onGetInput when an invitation code
                                     // is entered, or from onNegative when the user cancels
                                     // without one.
                                     DialogUIUtils.showAlert(PhoneLoginActivity.this, "新用户登录", "",
                                             "请输入邀请码,非必填", "", "确定", "取消", false, true, true, new
                                                     DialogUIListener() {
                                                         @Override
                                                         public void onPositive() {

                                                         }

                                                         @Override
                                                         public void onNegative() {
                                                             // The empty string becomes null in
                                                             // getThird_party_register, so the request carries no
                                                             // invitation_code.
                                                             getThird_party_register("");
                                                         }

                                                         @Override
                                                         public void onGetInput(CharSequence input1, CharSequence
                                                                 input2) {
                                                             super.onGetInput(input1, input2);
                                                             if (input1.equals("")) {
                                                                 XToast.info("请填写邀请码");
                                                             } else {
                                                                 getThird_party_register((String) input1);
                                                             }
                                                         }
                                                     }).show();

                                 }
                             } else {
                                 XToast.info("" + successStauts.getMessage());
                             }
                         } catch (Exception e) {
                             XToast.error("网络错误");
                         }
                     }
                 }
                );
    }


    /**
     * Registers the number in phoen. It signs phone, secret, ts and an optional invitation_code in
     * the TreeMap's alphabetical key order. On success it stores the user, opens MainActivity,
     * finishes this screen and shows the server's message.
     */
    private void getThird_party_register(String code_invication) {
        if (code_invication.equals("")) {
            code_Invication = null;
        } else {
            code_Invication = code_invication;
        }
        TreeMap<String, String> param = new TreeMap<>();
        param.put("phone", phoen);
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/user/code_register"));
        param.put("ts", HelpUtils.getTime());
        // The key is added only when a code was given, so without one it is left out of both the
        // signature and the query.
        if (null != code_Invication) {
            param.put("invitation_code", code_invication);
        }

        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);

        OkHttpUtils.get().url("http://203.0.113.10:19055/user/code_register?" + remove_ts_secret + "&sign_code="
                + sign_code).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.info(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts
                                .class);
                        if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                            loginUserBean = new Gson().fromJson(response.toString(), LoginUserBean.class);
                            SaveUser(loginUserBean);
                            startActivity(new Intent(PhoneLoginActivity.this, MainActivity.class));
                            finish();
                            XToast.info("" + successStauts.getMessage());


                        } else {
                            XToast.info("" + successStauts.getMessage());
                        }
                    }
                });
    }

    /**
     * Marks the app as no longer on its first login, puts the user in the global
     * MyApp.loginUserBean for other screens to read, and writes it to storage under the name
     * "readcloud".
     */
    private void SaveUser(LoginUserBean loginUserBean) {
        CacheUtils.putBoolean(MyApp.context, "isFirstLogin", false);
        MyApp.loginUserBean = loginUserBean;

        SaveUser.write(MyApp.context, loginUserBean, "readcloud");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_login;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        TitleBar bar = new TitleBar(this);
        bar.setTitleText("手机快捷登录").setLeftIco(R.mipmap.icon_right).setLeftIcoListening(new View.OnClickListener
                () {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Ticks come once a second for 60 seconds; TimeCount uses them to lock and relabel the
        // send-code button.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        phone_login = (EditText) findViewById(R.id.phone_login);
        edi_phone_code = (EditText) findViewById(R.id.edi_phone_code);
        Normal_login = (TextView) findViewById(R.id.Normal_login);
        btn_get_yanzhengma = (Button) findViewById(R.id.btn_get_yanzhengma);
        btn_phone_login = (TextView) findViewById(R.id.btn_phone_login);
        btn_get_yanzhengma = (Button) findViewById(R.id.btn_get_yanzhengma);
        Normal_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PhoneLoginActivity.this, LoginActivity.class));
            }
        });
        btn_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in the field rather than a local because the registration step reads it
                // again later.
                phoen = phone_login.getText().toString();
                String code = edi_phone_code.getText().toString();
                if (phoen == null || phoen.equals("") || code.equals("") || code == null) {
                    XToast.info("请填写手机号和验证码");
                } else {
                    // Accepts 11 digits that start with 13, 14 or 16 to 19, or with 15 followed by
                    // any digit but 4. For example, 13812345678 passes, while 15412345678 and
                    // 12012345678 fail.
                    if (!EtUtils.isMatchered("^((1[346-9][0-9])|(15[^4,\\D]))\\d{8}$", phoen)) {
                        XToast.info("请输入正确的手机号");
                    } else {
                        getYanzhengCode(phoen, code);

                    }
                }
            }
        });
        btn_get_yanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the phoen field, so asking for a code does not change the
                // number used later for registration.
                String phoen = phone_login.getText().toString();
                if (phoen == null || phoen.equals("")) {
                    XToast.info("请填写手机号");
                } else {
                    if (!EtUtils.isMatchered("^((1[346-9][0-9])|(15[^4,\\D]))\\d{8}$", phoen)) {
                        XToast.info("请输入正确的手机号");
                    } else {
                        sendCode("86", phoen);

                        // The countdown starts as soon as the request is made, whatever SMSSDK
                        // later reports.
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
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Unlocks the button and relabels it for a new request once the 60 seconds are over.
            btn_get_yanzhengma.setText("重新获取");
            btn_get_yanzhengma.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_get_yanzhengma.setClickable(false);
            // Integer division floors the remaining time. For example, 42500 ms shows "(42)
            // 秒后重新发送".
            btn_get_yanzhengma.setText("(" + millisUntilFinished / 1000 + ") 秒后重新发送");
        }
    }
}
