/*
 * Lets the signed-in user bind a phone number in two steps. One button asks SMSSDK to text a
 * verification code to the entered number; the confirm button then sends number, code and user id
 * to bind_phone as a signed GET request. A status starting with 2 stores the number in the
 * in-memory profile and closes the screen, and any other status shows the server message. One
 * SMSSDK handler is kept at a time, and a 60-second TimeCount locks the send button between
 * requests. initViews reads MyApp.loginUserBean and MyApp.myPersonUser, so both must be loaded
 * before this screen opens.
 */
package com.ralratra.course.LoginAndRegist;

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
import com.ralratra.course.Http.HttpUrl;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.util.EtUtils;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

public class BingPhonePassword extends BaseAcitivty {
    TimeCount time;
    Button btn_get_yanzhengma;
    TextView btn_set_pass_next;
    EditText edi_phone;
    EditText edi_code;
    /**
     * Handler currently registered with SMSSDK, or null before the first send. It is kept so it
     * can be unregistered when it is replaced and in onDestroy.
     */
    EventHandler eventHandler;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
    }

    /**
     * The send button calls this with country code "86". Because the previous handler is
     * unregistered first, a repeated send replaces the callback instead of adding a second one.
     */
    public void sendCode(String country, String phone) {
        // 注册一个事件回调（先注销上一次注册的）
        if (eventHandler != null) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }
        eventHandler = new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                // Only failures are reported: when the SDK passes a Throwable as data, its message
                // is toasted, and every other event, success included, produces no output.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    final String msg = throwable.getMessage();
                    // The Toast is posted through runOnUiThread because it must be shown on the
                    // main thread, and this callback is not assumed to run there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(BingPhonePassword.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
        // 触发操作
        SMSSDK.getVerificationCode(country, phone);
    }

    /**
     * The parameters go into a TreeMap, so Http_Param walks them in key order (code, phone,
     * secret, ts, user_id) when building the string whose SHA-256 becomes sign_code. The query
     * from remove_param is then sent with sign_code appended.
     */
    private void getUserPhone(String phone, String code) {
        TreeMap<String, String> param = new TreeMap<String, String>();
        param.put("code", code); // 验证码
        // The secret is the SHA-256 of the endpoint URL itself, so editing HttpUrl.bind_phone
        // changes the secret too.
        param.put("secret", SHA256.getSHA256StrJava(HttpUrl.bind_phone));
        param.put("ts", HelpUtils.getTime());
        param.put("phone", phone);
        param.put("user_id", MyApp.loginUserBean.getData().getUser().getId() + "");

        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String ret = Http_Param.remove_param(param);

        OkHttpUtils.get().url(HttpUrl.bind_phone + "?" + ret + "&sign_code=" + sign_code)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.info("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts msg = new Gson().fromJson(response.toString(), SuccessStauts.class);
                    // Success is any status whose decimal text starts with 2: 200 and 201 pass,
                    // while 400 or 500 fall through to the server's message.
                    if (String.valueOf(msg.getStatus()).startsWith("2")) {
                        MyApp.myPersonUser.getData().setPhone(phone);
                        finish();
                    } else {
                        XToast.info("" + msg.getMessage());

                    }
                } catch (Exception e) {
                    // A body Gson cannot parse lands here, as does a null result, and it is
                    // reported the same way as a failed connection.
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
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitleText("绑定手机号").setLeftIco(R.mipmap.icon_right).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The timer runs 60000 ms with 1000 ms ticks. onTick shows whole seconds left by integer
        // division, so 42500 ms remaining reads (42).
        time = new TimeCount(60000, 1000);
        edi_phone = (EditText) findViewById(R.id.edi_phone);
        edi_code = (EditText) findViewById(R.id.edi_code);
        btn_get_yanzhengma = (Button) findViewById(R.id.btn_get_yanzhengma);
        btn_set_pass_next = (TextView) findViewById(R.id.btn_set_pass_next);
        btn_get_yanzhengma = (Button) findViewById(R.id.btn_get_yanzhengma);
        if (MyApp.myPersonUser.getData().getPhone() != null) {
            edi_phone.setText(MyApp.loginUserBean.getData().getUser().getPhone() + "");
        }
        btn_set_pass_next.setText("确定");
        btn_set_pass_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = edi_phone.getText().toString();
                String code = edi_code.getText().toString();

                if (phone == null || phone.equals("") || code == null || code.equals("")) {
                    Toast.makeText(BingPhonePassword.this, "请检查手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // Accepts 11 digits that start with 13, 14 or 16 to 19 followed by any digit,
                    // or with 15 followed by any digit except 4. 13812345678 passes; 15412345678
                    // and 12012345678 fail.
                    if (!EtUtils.isMatchered("^((1[346-9][0-9])|(15[^4,\\D]))\\d{8}$", phone)) {
                        XToast.info("请输入正确的手机号");
                    } else {
                        getUserPhone(phone, code);
                    }
                }
            }
        });

        btn_get_yanzhengma.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          String phone = edi_phone.getText().toString();
                                                          if (phone == null || phone.equals("")) {
                                                              XToast.info("请填写手机号");
                                                          } else {
                                                              if (!EtUtils.isMatchered("^((1[346-9][0-9])|(15[^4,\\D]))\\d{8}$", phone)) {
                                                                  XToast.info("请输入正确的手机号");
                                                              } else {
                                                                  // The countdown starts as soon as the request is
                                                                  // issued, without waiting for the SDK's result, so
                                                                  // the button locks even if sending fails.
                                                                  sendCode("86", phone);
                                                                  time.start();
                                                              }
                                                          }
                                                      }
                                                  }
        );

    }

    @Override
    public void initFragment() {

    }
    /**
     * Non-static inner class, so its callbacks can reach the activity's send button.
     * setClickable(false) on every tick blocks another start until onFinish makes the button
     * clickable again.
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_get_yanzhengma.setClickable(false);
            btn_get_yanzhengma.setText("(" + millisUntilFinished / 1000 + ") 秒后重新发送");
        }

        @Override
        public void onFinish() {
            btn_get_yanzhengma.setText("重新获取");
            btn_get_yanzhengma.setClickable(true);
        }
    }

}
