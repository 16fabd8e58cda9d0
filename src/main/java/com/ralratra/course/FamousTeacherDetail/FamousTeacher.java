/*
 * Shows a teacher's profile page. On creation it reads the teacher id from the launching intent,
 * fetches the teacher's details and one page of their courses, and lets a logged-in user follow or
 * unfollow the teacher. Each request hashes its endpoint URL into a secret, builds a parameter
 * string with keys in alphabetical order that includes that secret and a timestamp, hashes the
 * string into a sign_code, and sends the parameters plus sign_code but not the secret. A response
 * counts as a success when its status, written as decimal text, starts with "2"; other statuses
 * and parse exceptions appear as toasts. The activity also listens to its scroll view, changing
 * the title bar colour and fading the title text in as the page scrolls past the measured height
 * of the back icon.
 */
package com.ralratra.course.FamousTeacherDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.FamousTeacherDetail.View.GradationScrollView;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.adapter.TeacherAllClassAdapter;
import com.ralratra.course.fragment.ExcelentTeacherPakege.MoreVideoAdater;
import com.ralratra.course.fragment.ExcelentTeacherPakege.MoreVideoBean;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.ExpandableTextView;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the listener for the scroll view, but it registers itself only after the first layout
 * pass has measured the back icon.
 */
public class FamousTeacher extends BaseAcitivty implements GradationScrollView.ScrollViewListener {

    String teacher_id;
    TextView tv_all_course;
    ImageView back_famouse;
    TextView famous_name;
    RecyclerView famous_listview;
    RelativeLayout famouse_title;
    TextView tv_teacher_name;
    TextView class_num;
    TextView video_num;
    TextView attention_num;
    TextView tv_famous_attention;
    ImageView iv_attention_teacher;
    ExpandableTextView expand_text_view;
    GradationScrollView gradation_Scroll;
    RelativeLayout rela_ic_back;
    CircleImageView teacher_avatar;
    RelativeLayout rela_add_attention;
    TeacherAllClassAdapter teacherAllClassAdapter;
    List<String> list = new ArrayList<>();
    //返回按钮的高度
    int height;
    /**
     * append_params, sign_code and ts are shared fields: setTeacherDetail fills them and
     * getTeacherDetail reads them while building its URL, so the two must run in that order.
     */
    String append_params;
    String sign_code ;
    String ts;
    MoreVideoAdater mAdapter;
    /**
     * Holds the last successful detail response. The scroll handler reads the teacher name from
     * it, so it must be null-checked until the detail request returns.
     */
    FamousNoVideoBean famousNoVideoBean;
    MoreVideoBean moreVideoBean;
    List<MoreVideoBean.DataBean> listMoreVideo;

    /**
     * The course list is requested once, with these starting values: page 1, up to 15 items.
     */
    int page = 1;
    int page_num = 15;
    TextView tv_teacher_instrutionm;

    ImageButton expand_collapse;


    @Override
    public int getLayoutId() {
        return R.layout.activity_famous_teacher;
    }

    /**
     * Launch helper; the extra key must match the one initViews reads, or teacher_id stays null
     * and no data is loaded.
     */
    public static void start(Context context, String teacher_id) {
        Intent starter = new Intent(context, FamousTeacher.class);
        starter.putExtra("teacher_id", teacher_id);
        context.startActivity(starter);
    }


    @Override
    public void initFragment() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A missing extra gives null here, which skips both network calls below but still installs
        // the listeners.
        teacher_id = getIntent().getStringExtra("teacher_id");
        tv_all_course = (TextView) findViewById(R.id.tv_all_course);
        tv_famous_attention = (TextView) findViewById(R.id.tv_famous_attention);
        iv_attention_teacher = (ImageView) findViewById(R.id.iv_attention_teacher);
        rela_add_attention = (RelativeLayout) findViewById(R.id.rela_add_attention);
        attention_num = (TextView) findViewById(R.id.attention_num);
        video_num = (TextView) findViewById(R.id.video_num);
        class_num = (TextView) findViewById(R.id.class_num);
        tv_teacher_instrutionm = (TextView) findViewById(R.id.tv_teacher_instrution);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        teacher_avatar = (CircleImageView) findViewById(R.id.teacher_avatar);
        rela_ic_back = (RelativeLayout) findViewById(R.id.rela_ic_back);
        gradation_Scroll = (GradationScrollView) findViewById(R.id.gradation_Scroll);
        famous_name = (TextView) findViewById(R.id.famous_name);
        back_famouse = (ImageView) findViewById(R.id.back_famouse);
        famous_listview = (RecyclerView) findViewById(R.id.famous_listview);
        famouse_title = (RelativeLayout) findViewById(R.id.famouse_title);
        expand_text_view = (ExpandableTextView) findViewById(R.id.expand_text_view);
        expand_collapse = (ImageButton) findViewById(R.id.expand_collapse);
        famous_listview.setLayoutManager(new LinearLayoutManager(this));
        // The list cannot take focus and the back image requests it instead, so the list does not
        // grab the initial focus.
        famous_listview.setFocusable(false);
        back_famouse.setFocusable(true);
        back_famouse.setFocusableInTouchMode(true);
        back_famouse.requestFocus();
        mAdapter = new MoreVideoAdater();
        famous_listview.setAdapter(mAdapter);
        if(teacher_id!=null)
        {
            setTeacherDetail(teacher_id);
            setMoreClass(teacher_id,page, page_num);
        }

        initListeners();
    }

    /**
     * Requests one page of the teacher's courses, shows or hides the "all courses" label depending
     * on whether the page is empty, and fills the adapter.
     */
    private void setMoreClass(String teacher_id, int page, int page_num) {
        // The secret is the SHA-256 of the endpoint URL itself. It goes into the signed string but
        // never into the query.
        String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.10:19055/teacher/course-list");
        String ts = HelpUtils.getTime();
        // Keys run in alphabetical order: page, page_num, secret, teacher_id, ts. The signature
        // covers this exact string, so adding a parameter means inserting it in order here and
        // also adding it to the URL.
        String append_param = "page=" + page +"&page_num="+page_num+ "&secret=" + secret_jiami + "&teacher_id=" + teacher_id + "&ts=" + ts;
        String sign_code = SHA256.getSHA256StrJava(append_param);
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:19055/teacher/course-list" + "?ts=" + ts + "&sign_code=" + sign_code + "&page=" + page +"&page_num="+page_num+ "&teacher_id=" + teacher_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(FamousTeacher.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            // The status is tested by its text, so 200 or 201 pass and 404 fails.
                            // Any value whose digits start with 2, such as 2000, would also pass.
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                moreVideoBean = new Gson().fromJson(response.toString(), MoreVideoBean.class);
                                listMoreVideo = moreVideoBean.getData();
                                // An empty page hides the section heading, so the heading only
                                // shows when at least one course exists.
                                if (listMoreVideo.size() == 0) {
                                    tv_all_course.setVisibility(View.GONE);
                                } else {
                                    tv_all_course.setVisibility(View.VISIBLE);
                                }
                                mAdapter.setNewData(listMoreVideo);
                                // The click listener is reinstalled on each successful response.
                                // It reads the adapter's current data, so clicks follow whatever
                                // list was set last.
                                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        listMoreVideo = mAdapter.getData();
                                    // The course id is turned into a string and passed to the
                                    // player activity.
                                    MediaPlayActivity.start(FamousTeacher.this, listMoreVideo.get(position).getId() + "");
                                    }

                                });

                            } else {

                                Toast.makeText(FamousTeacher.this, "" + successStauts.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(FamousTeacher.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }
                });

    }

    /**
     * Signs the detail request, adding the logged-in user's id when there is one so the reply can
     * include whether this user follows the teacher.
     */
    private void setTeacherDetail(String teacher_id) {
        String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.10:19055/teacher/detail");
        ts = HelpUtils.getTime();
        if(MyApp.loginUserBean==null)
        {
            // With no logged-in user, user_id is still signed and sent, with an empty value
            // ("user_id=" at the end), so the server sees the same key set either way.
            append_params = "secret="+secret_jiami+"&teacher_id="+teacher_id+"&ts="+ts+"&user_id=";
             sign_code = SHA256.getSHA256StrJava(append_params);
            getTeacherDetail("");
        }
        else
        {
            append_params = "secret="+secret_jiami+"&teacher_id="+teacher_id+"&ts="+ts+"&user_id="+MyApp.loginUserBean.getData().getUser().getId();
            sign_code = SHA256.getSHA256StrJava(append_params);
            getTeacherDetail(MyApp.loginUserBean.getData().getUser().getId()+"");
        }
    }

    /**
     * Sends the detail request using the ts and sign_code that setTeacherDetail just stored. The
     * userid passed here must equal the one that was signed.
     */
    private void getTeacherDetail(String userid) {
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:19055/teacher/detail" + "?ts=" + ts + "&sign_code="+sign_code+"&teacher_id=" + teacher_id+"&user_id="+userid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(FamousTeacher.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                famousNoVideoBean = new Gson().fromJson(response.toString(), FamousNoVideoBean.class);

                                if (famousNoVideoBean.getData().getPicture_url() != null) {
                                    Glide.with(FamousTeacher.this).load(famousNoVideoBean.getData().getPicture_url()).into(teacher_avatar);
                                }
                                if (famousNoVideoBean.getData().getTeacher_name() != null) {
                                    tv_teacher_name.setText(famousNoVideoBean.getData().getTeacher_name());
                                }
                                // Counts of zero or more are displayed. A negative count leaves
                                // the text the layout already had.
                                if (famousNoVideoBean.getData().getCourse_numbers() >= 0) {
                                    class_num.setText(famousNoVideoBean.getData().getCourse_numbers() + "");
                                }
                                if (famousNoVideoBean.getData().getPageviews() >= 0) {
                                    video_num.setText(famousNoVideoBean.getData().getPageviews() + "");
                                }
                                if (famousNoVideoBean.getData().getAttentions() >= 0) {
                                    attention_num.setText(famousNoVideoBean.getData().getAttentions() + "");

                                }
                                // The follow state from the server sets both the icon's selected
                                // flag and its label. The click handler later reads that selected
                                // flag as the current state.
                                if (famousNoVideoBean.getData().isAttention()) {
                                    iv_attention_teacher.setSelected(true);
                                    tv_famous_attention.setText("已关注");
                                } else {
                                    iv_attention_teacher.setSelected(false);
                                    tv_famous_attention.setText("加关注");
                                }
                                // A null introduction shows the "no data yet" placeholder text
                                // instead.
                                if (famousNoVideoBean.getData().getTeacher_introduction() != null) {
                                    expand_text_view.setText(famousNoVideoBean.getData().getTeacher_introduction());
                                } else {
                                    expand_text_view.setText("暂无数据");
                                }

                            } else {

                                Toast.makeText(FamousTeacher.this, "" + successStauts.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(FamousTeacher.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }
                });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The Back key ends the activity with RESULT_OK and an empty intent, the same result as the
     * on-screen back area. Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();


        return false;
    }

    private void initListeners() {


        rela_ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        // The back icon's height is only known after layout, so the scroll listener is registered
        // inside this callback. Until then, scrolling cannot run the fade maths against a zero
        // height.
        ViewTreeObserver vto = back_famouse.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { //这个方法获得高度
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes the height measurement and the registration happen
                // once instead of on every layout pass.
                famouse_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = back_famouse.getHeight();
                gradation_Scroll.setScrollViewListener(FamousTeacher.this);
            }
        });
        rela_add_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Without a logged-in user only a "please log in first" toast appears. This guard
                // also matters because getAttention reads the user id from the login bean.
                if(MyApp.loginUserBean==null)
                {
                    XToast.info("请先登录");
                }
                else
                {
                    // The toggle updates the icon and label before the request is sent: "0" is
                    // sent when unfollowing and "1" when following.
                    if (iv_attention_teacher.isSelected()) {
                        iv_attention_teacher.setSelected(false);
                        tv_famous_attention.setText("加关注");

                        getAttention("0");
                    } else {
                        iv_attention_teacher.setSelected(true);
                        tv_famous_attention.setText("已关注");

                        getAttention("1");
                    }
                }

            }
        });
    }

    /**
     * Sends the follow or unfollow request for the current user. Its handler only reports
     * non-success statuses and errors; it never changes the icon state.
     */
    private void getAttention(String attention) {
        String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.10:19055/teacher/attention");
        String ts = HelpUtils.getTime();
        // As with the other signed calls, keys are alphabetical (attention, secret, teacher_id,
        // ts, user_id), and the query repeats every one of them except secret.
        String append_param ="attention="+attention+"&secret="+secret_jiami+"&teacher_id="+teacher_id+"&ts="+ts+"&user_id="+MyApp.loginUserBean.getData().getUser().getId();
        String sign_code = SHA256.getSHA256StrJava(append_param);
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:19055/teacher/attention"+"?attention="+attention+"&teacher_id="+teacher_id+"&ts="+ts+"&sign_code="+sign_code+"&user_id="+MyApp.loginUserBean.getData().getUser().getId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(FamousTeacher.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            if (!String.valueOf(successStauts.getStatus()).startsWith("2")) {

                                Toast.makeText(FamousTeacher.this, "" + successStauts.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(FamousTeacher.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }
                });


    }

    /**
     * Picks one of three title styles from the vertical offset y. The name text is refreshed in
     * every branch once details exist.
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At the top, or during an overscroll where y is negative, the bar takes the apla colour.
        // The text colour keeps whatever value it last had.
        if (y <= 0) {   //设置标题的背景颜色
            if (famousNoVideoBean != null && famousNoVideoBean.getData().getTeacher_name() != null) {
                famous_name.setText(famousNoVideoBean.getData().getTeacher_name());
            }
            rela_ic_back.setVisibility(View.VISIBLE);
            famouse_title.setBackgroundColor(getResources().getColor(R.color.apla));
        } else if (y > 0 && y <= height) { //滑动距离小于返回按钮的高度时，设置背景和字体颜色透明度渐变

            // Example: with height 120 and y 60, the scale is 0.5 and alpha is 127.5, which
            // becomes 127 when cast below. At y equal to height the text is fully opaque white.
            float scale = (float) y / height; //算出滑动距离比上总的可以滑动的距离
            float alpha = (255 * scale);//得到透明度

            if (famousNoVideoBean != null && famousNoVideoBean.getData().getTeacher_name() != null) {
                famous_name.setText(famousNoVideoBean.getData().getTeacher_name());
            }


            rela_ic_back.setVisibility(View.VISIBLE);

            // Only the text alpha changes inside this band. The background stays a single colour,
            // famousteacher_middle.
            famous_name.setTextColor(Color.argb((int) alpha, 255, 255, 255));
            famouse_title.setBackgroundColor(getResources().getColor(R.color.famousteacher_middle));

        } else {
            // Once the page has scrolled past the icon height, the bar switches to
            // famousteacher_top. The text keeps the last alpha set in the middle band.
            rela_ic_back.setVisibility(View.VISIBLE);

            if (famousNoVideoBean != null && famousNoVideoBean.getData().getTeacher_name() != null) {
                famous_name.setText(famousNoVideoBean.getData().getTeacher_name());
            }
            famouse_title.setBackgroundColor(getResources().getColor(R.color.famousteacher_top));

        }



    }

}
