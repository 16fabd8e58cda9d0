/*
 * Sets a new password for an account identified by phone number. Both fields must be filled and
 * the number must match the same mobile pattern used for binding. The password is then hashed with
 * SHA-256 and sent with the phone to forget_passward as a signed GET request. A status starting
 * with 2 opens LoginActivity and closes this screen, and any other reply shows the server message.
 */
package com.ralratra.course.LoginAndRegist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.HttpUrl;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.R;
import com.ralratra.course.util.EtUtils;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ForgetPassWord extends BaseAcitivty {
    TextView animationSetPwdButton;
    EditText edi_set_phone;
    EditText edi_again_pwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pass_word;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitleText("修改密码").setLeftIco(R.mipmap.icon_right).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        animationSetPwdButton = (TextView) findViewById(R.id.btn_set_pwd);
        edi_set_phone = (EditText) findViewById(R.id.edi_set_phone);
        edi_again_pwd = (EditText) findViewById(R.id.edi_again_pwd);
    }

    @Override
    public void initFragment() {
        // The listener uses views assigned in initViews, so it must run after initViews. Emptiness
        // of both fields is checked before the phone format.
        animationSetPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ediphone = edi_set_phone.getText().toString();
                String again_pwd = edi_again_pwd.getText().toString();
                if (ediphone == null || ediphone.equals("") || again_pwd == null || again_pwd.equals(""))
                    XToast.info("请检查密码");
                else {
                    if (!EtUtils.isMatchered("^((1[346-9][0-9])|(15[^4,\\D]))\\d{8}$", ediphone)) {
                        XToast.info("请输入正确的手机号");
                    } else {
                        getSetPwd(ediphone, again_pwd);
                    }
                }
            }
        });

    }

    /**
     * Signs by hand, matching the order BingPhonePassword gets from its TreeMap: new_password,
     * phone, secret and ts are joined in alphabetical key order and hashed into sign_code. The
     * secret takes part in the hash but, unlike the other three, is left out of the URL.
     */
    private void getSetPwd(String edi_phone, String again_pwd) {
        String secret_jiami = SHA256.getSHA256StrJava(HttpUrl.forget_passward);
        // Only the SHA-256 digest of the new password goes into the request, never the typed text.
        String pwd_jiami = SHA256.getSHA256StrJava(again_pwd);
        // 签名与请求使用同一个时间戳
        String ts = HelpUtils.getTime();
        String append_params = "new_password=" + pwd_jiami + "&phone=" + edi_phone + "&secret=" + secret_jiami + "&ts=" + ts;
        String sign_code = SHA256.getSHA256StrJava(append_params);

        OkHttpUtils.get().url(HttpUrl.forget_passward + "?new_password=" + pwd_jiami + "&phone=" + edi_phone + "&ts=" + ts + "&sign_code=" + sign_code)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.error("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts msg = new Gson().fromJson(response.toString(), SuccessStauts.class);
                    // Same success test as the bind screen: 200 passes, 400 does not.
                    if (String.valueOf(msg.getStatus()).startsWith("2")) {
                        startActivity(new Intent(ForgetPassWord.this, LoginActivity.class));
                        finish();
                    } else {
                        XToast.info("" + msg.getMessage());
                    }
                } catch (Exception e) {
                    XToast.error("网络错误");
                }
            }
        });
    }

}
