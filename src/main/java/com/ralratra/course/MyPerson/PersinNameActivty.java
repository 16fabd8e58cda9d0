/*
 * Lets the user edit the nickname and save it to the server. The Save text in the title bar
 * rejects an empty field with a toast; otherwise getSaveName sends a signed update request with
 * the current user id. On success the screen closes, and MyPersonInfo reloads the profile in its
 * onResume.
 */
package com.ralratra.course.MyPerson;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;

public class PersinNameActivty extends BaseAcitivty {


    EditText xhbinputnicheng;

    @Override
    public int getLayoutId() {
        return R.layout.activity_persin_name_activty;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        new TitleBar(this).setTitleText("昵称").setLeftIco(R.mipmap.icon_right).setTitleRight("保存").setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersinNameActivty.this.finish();
            }
        }).setRightTextListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // EtUtils.isEmpty decides what counts as empty, and in that case no request is
                // sent.
                if (EtUtils.isEmpty(xhbinputnicheng)) {
                    Toast.makeText(PersinNameActivty.this, "请填写昵称", Toast.LENGTH_SHORT).show();
                } else {
                    getSaveName();
                }
            }
        });


        xhbinputnicheng = findViewById(R.id.xhb_input_nicheng);

        // All three callbacks are empty, so typing triggers nothing until Save is pressed.
        xhbinputnicheng.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initFragment() {

    }

    //保存修改姓名
    private void getSaveName() {
        // UTF-8 is a charset every Java platform must support, so the catch does not run in
        // practice and ss holds the URL-encoded nickname.
        String ss = null;
        try {
            ss = URLEncoder.encode(xhbinputnicheng.getText().toString(),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.1:19055/user/update");
        String ts = HelpUtils.getTime();
        // The signed string uses the raw nickname text, with keys in alphabetical order (nickname,
        // secret, ts, user_id). The URL carries the encoded nickname and leaves secret out, and
        // the same ts goes into both.
        String append_params = "nickname=" + xhbinputnicheng.getText().toString() + "&secret=" + secret_jiami + "&ts=" + ts + "&user_id=" + MyApp.loginUserBean.getData().getUser().getId() + "";
        String sign_code = SHA256.getSHA256StrJava(append_params);
        OkHttpUtils
                .get()
                .url("http://203.0.113.1:19055/user/update?nickname="+ss + "&ts=" + ts + "&sign_code=" + sign_code + "&user_id=" + MyApp.loginUserBean.getData().getUser().getId() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(PersinNameActivty.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            // A status whose text starts with "2", such as 200, counts as success.
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                Toast.makeText(PersinNameActivty.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // Closing returns to MyPersonInfo, whose onResume fetches the
                                // profile and shows the new name.
                                finish();
                            } else {
                                // The server message is shown and the screen stays open so the
                                // user can edit and save again.
                                Toast.makeText(PersinNameActivty.this, successStauts.getMessage() + "", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(PersinNameActivty.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
