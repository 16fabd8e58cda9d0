/*
 * Lets the user write a comment on a course and publish it to the server. start launches the
 * screen with a course_id extra, which initViews reads before wiring the title bar. The left text
 * closes the screen, and the right text validates the input and calls initPublish. initPublish
 * signs the comment and sends it as a GET request. On a status starting with "2" it returns
 * RESULT_OK with content_back, posts Event("comment") on EventBus and finishes.
 */
package com.ralratra.course.VideoPackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.ralratra.course.fragment.homeFragmentPakege.Event;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailActivity extends BaseAcitivty {


    private EditText edi_input_cotent;

    private String course_id;

    private String activity_id;

    private Intent intent = getIntent();

    /**
     * Sent back to the caller under the content_back extra on success; the shown code only ever
     * sends 2.
     */
    private int content_back = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    /**
     * A static launcher, so callers pass the course id under the same extra key that initViews
     * reads.
     */
    public static  void start(Context context, String  course_id) {
        Intent starter = new Intent(context, CommentDetailActivity.class);
        starter.putExtra("course_id", course_id);
        context.startActivity(starter);
    }

    @Override
    public void initViews(Bundle savedInstanceState){

        course_id = getIntent().getStringExtra("course_id");
        edi_input_cotent = (EditText) findViewById(R.id.edi_input_cotent);

        TitleBar titleBar = new TitleBar(this);
        titleBar
                .setTiltleLeft("取消")
                .setTitleText("发表评论")
                .setTitleRight("发表")
                .setLeftTextListening(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightTextListening(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String content  = edi_input_cotent.getText().toString().trim();

                        // The text is trimmed first, so input made only of spaces is rejected like
                        // empty input.
                        if (content == null || content.equals("")){
                            Toast.makeText(CommentDetailActivity.this, "请填写内容", Toast.LENGTH_SHORT).show();
                        }else{
                            // Without a course id, the publish tap does nothing at all, not even a
                            // toast.
                            if (course_id != null){
                                initPublish(course_id,MyApp.loginUserBean.getData().getUser().getId() + "",content);
                            }
                        }
                    }
                });
    }

    @Override
    public void initFragment() {
    }


    private void initPublish(String course_id,String user_id,String content){

        String content_encode = null;
        try {
            // The text is encoded only for the URL; the signature below hashes the raw text. For
            // example, a b is signed as a b but sent as a+b.
            content_encode = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url_login_frist = "http://203.0.113.10:19055/course/comment/insert";
        String secret_jiami =SHA256.getSHA256StrJava(url_login_frist);
        String ts = HelpUtils.getTime();
        // Keys are in alphabetical order with the secret included, the same scheme
        // BindPhonePopWin.getUserPhone uses; the SHA-256 of this string is sign_code.
        String appendurl    ="content=" + content  + "&course_id=" + course_id  + "&secret=" +   secret_jiami + "&ts=" + ts  + "&user_id=" + user_id;
        String sign_code   =    SHA256.getSHA256StrJava(appendurl);
        // The sent query drops secret and carries sign_code in its place, with the other values in
        // the signed order.
        String url = url_login_frist  +  "?"  + "content="  + content_encode + "&course_id=" + course_id +  "&sign_code=" +sign_code + "&ts=" + ts  + "&user_id=" + user_id ;


        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Toast.makeText(CommentDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String  response, int id)
                    {

                        try{
                            Gson gson = new Gson();
                            SuccessStauts successStauts = gson.fromJson(response.toString(), SuccessStauts.class);
                            String status =   String.valueOf(successStauts.getStatus()) ;
                            // Success means the status text starts with 2, for example 200 or 201.
                            if(status.startsWith("2")) {
                                XToast.success("评论成功");
                                Intent intent = new Intent();
                                intent.putExtra("content_back", content_back);
                                // setResult comes before finish so the caller started for a result
                                // sees RESULT_OK; the EventBus post then reaches subscribers that
                                // handle a "comment" Event.
                                setResult(RESULT_OK, intent);
                                EventBus.getDefault().post(new Event("comment"));
                                finish();
                            }else{
                                Toast.makeText(CommentDetailActivity.this, successStauts.getMessage() + "", Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                            // Parse failures and other exceptions show the exception message as a
                            // toast.
                            Toast.makeText(CommentDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }



}
