/*
 * Screen for editing the user's personal signature: the title bar's right-hand "save" text checks
 * that the input is not empty and then calls getSign, which sends the text to the user-update
 * endpoint as a GET request. The request carries a sign_code computed from the secret, the
 * signature text, a timestamp and the logged-in user's id, so MyApp.loginUserBean must already
 * hold a user. On a reply whose status starts with "2" the screen shows a toast and closes;
 * otherwise the server's message or a network error is shown.
 */
package com.ralratra.course.MyPerson;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.util.EtUtils;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;

//设置个性签名界面
public class PersonSignAcitivity extends BaseAcitivty {
    ImageView  ivback;
    TextView savesign;
    EditText xhbinputnicheng;
    @Override
    public int getLayoutId() {
        return R.layout.activity_person_sign_acitivity;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        new TitleBar(this).setTitleText("个性签名")
                .setLeftIco(R.mipmap.icon_right)
                .setTitleRight("保存")
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setRightTextListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty input never reaches the network; only a non-empty field triggers
                        // getSign.
                        if (EtUtils.isEmpty(xhbinputnicheng)) {
                            XToast.info("请填写个性签名");
                        } else {
                            getSign();
                        }
                    }
                });
        // The field is assigned after the save listener is attached, which works because the
        // listener reads it only when clicked, after initViews has finished.
        xhbinputnicheng = (EditText) findViewById(R.id.xhb_input_nicheng);
        xhbinputnicheng.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.toString().contains(" ")) {

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initFragment() {

    }

    /**
     * 修改个性签名
     */
    private void getSign() {
        // If encoding failed, ss would stay null and the URL would carry the text "null"; "utf-8"
        // is a charset every Java platform must support, so the catch is not reached in practice.
        String ss = null;
        try {
            ss = URLEncoder.encode(xhbinputnicheng.getText().toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The secret is derived from the endpoint URL alone, so it is the same value on every
        // call.
        String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.10:19055/user/update");
        String ts = HelpUtils.getTime();
        // Keys are joined in alphabetical order (secret, sign, ts, user_id), and the signature
        // text goes in unencoded, while the query string below sends the URL-encoded ss; the same
        // ts must appear in both.
        String append_params = "secret=" + secret_jiami + "&" + "sign=" + xhbinputnicheng.getText().toString() + "&" + "ts=" + ts + "&" + "user_id=" + MyApp.loginUserBean.getData().getUser().getId();
        String sign_code = SHA256.getSHA256StrJava(append_params);
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:19055/user/update?sign=" + ss + "&ts=" + ts + "&sign_code=" + sign_code + "&user_id=" + MyApp.loginUserBean.getData().getUser().getId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.info("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            SuccessStauts peopleInfo = gson.fromJson(response.toString(), SuccessStauts.class);
                            // The status is compared as decimal text, so 200 or 201 counts as
                            // success and 400 or 500 does not.
                            if (String.valueOf(peopleInfo.getStatus()).startsWith("2")) {
                                Toast.makeText(PersonSignAcitivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                XToast.info("" + peopleInfo.getMessage());
                            }
                        }catch (Exception e){
                            // A body that Gson cannot parse, or a null result that makes getStatus
                            // throw, ends here and shows the same message as a transport failure.
                            XToast.info("网络错误");
                        }

                    }
                });
    }
}
