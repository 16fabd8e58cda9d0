/*
 * Shows a list of frequently asked questions fetched from the server. initViews sets up a title
 * bar whose left icon closes the screen and finds the list view. initFragment starts initData,
 * which sends a signed GET request and, on a success status, fills the list through a new
 * OftenAnswerAdapter. Network errors, failed statuses and parse failures are all shown as toasts.
 */
package com.ralratra.course.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.R;
import com.ralratra.course.adapter.OftenAnswerAdapter;
import com.ralratra.course.fragment.HomeBean.AnswerBean;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class OftenAnswerActivity extends BaseAcitivty {

    /**
     * Assigned in initViews and filled in the response callback, so that callback relies on
     * initViews having run first.
     */
    MyListView listView;
    OftenAnswerAdapter oftenAnswerAdapter;
    AnswerBean answerBean;
    List<AnswerBean.DataBean> list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_often_answer;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        new TitleBar(this)
                .setTitleText("常见问题")
                .setLeftIco(R.mipmap.icon_right)
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OftenAnswerActivity.this.finish();
                    }
                });

        listView = (MyListView) findViewById(R.id.lv_often_answer);
    }

    @Override
    public void initFragment() {
        initData();
    }

    private void initData() {
        // The secret is the SHA-256 of the endpoint URL; only ts and sign_code go into the query
        // string, so the secret reaches the request only through the signature.
        String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.10:19055/main/faq");
        // the signed timestamp must be the one that is sent
        String ts = HelpUtils.getTime();
        // Keys are written by hand in the order secret, then ts: a timestamp T gives
        // "secret=<hash>&ts=T", and its SHA-256 becomes sign_code.
        String shaString = "secret=" + secret_jiami + "&ts=" + ts;
        String signjiami_String = SHA256.getSHA256StrJava(shaString);
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:19055/main/faq" + "?ts=" + ts + "&sign_code=" + signjiami_String)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures show the exception message and leave the list empty.
                        Toast.makeText(OftenAnswerActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            // Success means the status text starts with 2, such as 200; any other
                            // status shows the server's message instead.
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                answerBean = new Gson().fromJson(response.toString(), AnswerBean.class);
                                list = answerBean.getData();
                                // A new adapter is built on each successful response, replacing
                                // any earlier one.
                                oftenAnswerAdapter = new OftenAnswerAdapter(OftenAnswerActivity.this,list);
                                listView.setAdapter(oftenAnswerAdapter);
                            } else {
                                // Appending "" turns a null message into the text "null" rather
                                // than passing null to the toast.
                                Toast.makeText(OftenAnswerActivity.this, successStauts.getMessage() + "", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Covers bodies that fail to parse as the expected JSON, along with
                            // any failure while filling the list.
                            Toast.makeText(OftenAnswerActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
