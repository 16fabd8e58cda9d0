/*
 * Runs the course page. It takes a course id or a scanned lesson's URL from the intent and gives
 * it to three tab fragments. The detail tab reports the purchase state, a resolved QR lesson and
 * share requests; the lessons tab reports the lesson list and the chosen lesson. These replies
 * come in no fixed order, so the fields keep each one and playQrClass and classIsFree check them
 * again until all the pieces are there. The bottom bar sends signed GET requests to create an
 * order or to add the course.
 */
package com.ralratra.course.VideoPackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Http.HttpUrl;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.DingDan.PayCenterActivity;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.Bean.OrderBean;
import com.ralratra.course.VideoPackage.Bean.Videobean;
import com.ralratra.course.VideoPackage.fragment.ClassCommentFragment;
import com.ralratra.course.VideoPackage.fragment.ClassDetailFragment;
import com.ralratra.course.VideoPackage.fragment.ClassNumFragment;
import com.ralratra.course.adapter.TabFragmentPagerAdapter;
import com.ralratra.course.fragment.HomeBean.ClassVideoDetailBean;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * The course page: a player area, the tabs 详情/目录/评论 and a bottom bar that buys the course, pays
 * its open order or adds it to my courses. The lesson video service is not here: the player area names
 * the lesson that plays.
 */
public class MediaPlayActivity extends BaseAcitivty implements ClassDetailFragment.ClassIsFree,
        ClassDetailFragment.IsShare, ClassDetailFragment.ErCodeCallBackValue,
        ClassNumFragment.CallBackValue, ClassNumFragment.GroupSizeVideo {

    /**
     * Course id, or the URL of a scanned lesson's QR code.
     */
    String courseId;
    /**
     * The course id; "" while a QR code has not been resolved.
     */
    String course_id;
    /**
     * Last value of classIsFree: 0 not bought, 1 order waiting for payment, 2 owned and in my
     * courses, 3 owned (or free) and not in my courses, 5 scanned lesson locked; -1 not known yet.
     */
    int class_status = -1;
    /**
     * Lessons reported by the lessons tab; play's position refers to this list. It stays empty
     * until SendMessageValueGroupVideo replaces it.
     */
    List<Videobean> listPoPuwindow = new ArrayList<>();
    /**
     * The lesson named by a scanned QR code and whether the user may watch it.
     */
    String qr_class_name;
    boolean qr_class_playable;
    /**
     * Set when the lessons tab reports flag -1, so classIsFree can still start lesson 0 if
     * ownership is learned later.
     */
    boolean first_class_locked;
    /**
     * Position being played in listPoPuwindow, or -1 when nothing plays, which includes after
     * showLocked.
     */
    int playing = -1;

    TextView tv_player;
    TextView tv_buy_class;
    ViewPager media_view_pager;
    List<TextView> tabs = new ArrayList<>();

    public static void start(Context context, String courseId) {
        Intent starter = new Intent(context, MediaPlayActivity.class);
        starter.putExtra("courseId", courseId);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs a new task.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_play;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        courseId = getIntent().getStringExtra("courseId");
        // A value that contains "http" is treated as a scanned lesson's URL, so course_id stays
        // empty until SendErCodeMessageValue fills it. A plain id such as "42" goes into both
        // fields.
        course_id = (courseId == null || courseId.contains("http")) ? "" : courseId;
        tv_player = (TextView) findViewById(R.id.tv_player);
        tv_buy_class = (TextView) findViewById(R.id.tv_buy_class);
        media_view_pager = (ViewPager) findViewById(R.id.media_view_pager);
        tabs.add((TextView) findViewById(R.id.tv_tab_detail));
        tabs.add((TextView) findViewById(R.id.tv_tab_num));
        tabs.add((TextView) findViewById(R.id.tv_tab_comment));
        findViewById(R.id.tv_play_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_buy_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyBar();
            }
        });
    }

    @Override
    public void initFragment() {
        List<Fragment> fragmentList = new ArrayList<>();
        // The detail tab gets the raw value so it can resolve a URL. The lessons and comments tabs
        // get course_id, which is still empty at this point for a scanned code.
        fragmentList.add(withCourse(new ClassDetailFragment(), courseId));
        fragmentList.add(withCourse(new ClassNumFragment(), course_id));
        fragmentList.add(withCourse(new ClassCommentFragment(), course_id));
        List<String> titles = new ArrayList<>();
        titles.add("详情");
        titles.add("目录");
        titles.add("评论");
        media_view_pager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles));
        // The three tabs hand the course id to each other, so all of them stay attached.
        media_view_pager.setOffscreenPageLimit(2);
        for (int i = 0; i < tabs.size(); i++) {
            final int page = i;
            tabs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    media_view_pager.setCurrentItem(page);
                }
            });
        }
        media_view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the first tab here, because onPageSelected is not called for the page shown at
        // start.
        selectTab(0);
    }

    private Fragment withCourse(Fragment fragment, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_subject_course_id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }

    // ----------------------------- player -----------------------------

    private void play(int position) {
        // A position out of range, including any position while the list is still empty, changes
        // nothing.
        if (position < 0 || position >= listPoPuwindow.size()) {
            return;
        }
        playing = position;
        tv_player.setText("正在播放：" + listPoPuwindow.get(position).getClasshour_name());
    }

    private void showLocked(String classhour_name) {
        playing = -1;
        tv_player.setText(classhour_name + "\n请购买整套课程后观看");
    }

    /**
     * Only states 2 and 3 count as owned; state 1, an order waiting for payment, does not.
     */
    private boolean isOwned() {
        return class_status == 2 || class_status == 3;
    }

    /**
     * Called from both SendMessageValueGroupVideo and SendErCodeMessageValue, so the work is done
     * by whichever call comes second; the first call finds a piece missing and does nothing. Only
     * the first lesson whose name equals the QR lesson's name is used. If no lesson matches, the
     * player area stays as it was.
     */
    private void playQrClass() {
        if (qr_class_name == null) {
            return;
        }
        for (int i = 0; i < listPoPuwindow.size(); i++) {
            if (qr_class_name.equals(listPoPuwindow.get(i).getClasshour_name())) {
                if (qr_class_playable) {
                    play(i);
                } else {
                    showLocked(qr_class_name);
                }
                return;
            }
        }
    }

    @Override
    public void SendMessageValueGroupVideo(List<Videobean> listPoPuwindow) {
        this.listPoPuwindow = listPoPuwindow;
        playQrClass();
    }

    @Override
    public void SendMessageValue(int number, int flag) {
        // Flag -1 means the first lesson is locked. An owned course plays it anyway; otherwise its
        // name is shown with the buy prompt. Any other flag plays lesson number.
        if (flag == -1) {
            first_class_locked = true;
            if (isOwned()) {
                play(0);
            } else if (listPoPuwindow.size() != 0) {
                showLocked(listPoPuwindow.get(0).getClasshour_name());
            }
        } else {
            play(number);
        }
    }

    @Override
    public void SendErCodeMessageValue(ClassVideoDetailBean classVideoDetailBean, int stauts) {
        // From this point on, the orders and schedule requests use the resolved id.
        course_id = classVideoDetailBean.getData().getId() + "";
        qr_class_name = classVideoDetailBean.getData().getClasshour_name();
        // The scanned lesson may play if it is free or if course_status is 2. For example, a
        // lesson that is not free with status 0 shows the locked prompt.
        qr_class_playable = classVideoDetailBean.getData().isClasshour_free()
                || classVideoDetailBean.getData().getCourse_status() == 2;
        playQrClass();
    }

    // ----------------------------- bottom bar -----------------------------

    @Override
    public void classIsFree(int stauts) {
        class_status = stauts;
        // A state other than 0, 1, 2, 3 or 5 leaves the button text and enabled state unchanged,
        // but class_status still takes the new value.
        switch (stauts) {
            case 0:
            case 5:
                tv_buy_class.setText("立即购买");
                tv_buy_class.setEnabled(true);
                break;
            case 1:
                tv_buy_class.setText("去支付");
                tv_buy_class.setEnabled(true);
                break;
            case 2:
                tv_buy_class.setText("已加入我的课程");
                tv_buy_class.setEnabled(false);
                break;
            case 3:
                tv_buy_class.setText("加入我的课程");
                tv_buy_class.setEnabled(true);
                break;
        }
        // the lessons tab marks free lessons and shows completion by the state this reply brings
        ListView lessons = (ListView) findViewById(R.id.lv_video);
        if (lessons != null && lessons.getAdapter() != null) {
            ((BaseAdapter) lessons.getAdapter()).notifyDataSetChanged();
        }
        // An owned course plays its first lesson even when that lesson is not free.
        if (isOwned() && first_class_locked && playing == -1 && qr_class_name == null) {
            play(0);
        }
    }

    private void buyBar() {
        // -1 means the state is not known yet and 2 means the course is already added, so a tap
        // does nothing in either case.
        if (class_status == -1 || class_status == 2) {
            return;
        }
        if (MyApp.loginUserBean == null) {
            XToast.info("请先登录");
            return;
        }
        // State 3 needs no payment; states 0, 1 and 5 take the order path, which first needs a
        // phone number.
        if (class_status == 3) {
            addSchedule();
        } else if (hasPhone()) {
            insertOrder();
        } else {
            BindPhonePopWin bindPhonePopWin = new BindPhonePopWin(this);
            // The order is created only if MyApp.is_bind_phone is true when the popup closes;
            // otherwise the bar is left as it was.
            bindPhonePopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (MyApp.is_bind_phone) {
                        insertOrder();
                    }
                }
            });
            bindPhonePopWin.showAtLocation((View) findViewById(R.id.media_root), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Checks the shared flag first, then the loaded profile, and last the login reply. buyBar has
     * already checked that loginUserBean is not null before this runs.
     */
    private boolean hasPhone() {
        if (MyApp.is_bind_phone) {
            return true;
        }
        if (MyApp.myPersonUser != null) {
            return MyApp.myPersonUser.getData().getPhone() != null;
        }
        return MyApp.loginUserBean.getData().getUser().getPhone() != null;
    }

    /**
     * Creates the order for this course (or gets its open one) and opens the pay center with it.
     */
    private void insertOrder() {
        // A TreeMap keeps its keys sorted, so the signed string lists course_id, secret, ts,
        // user_id in that order no matter the order of the put calls.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("course_id", course_id);
        param.put("user_id", "" + MyApp.loginUserBean.getData().getUser().getId());
        param.put("secret", SHA256.getSHA256StrJava(HttpUrl.order_insert));
        param.put("ts", HelpUtils.getTime());
        // sign_code is the SHA-256 of the string that Http_Param.param builds from all four
        // entries, including secret and ts. It is appended to the query that
        // Http_Param.remove_param produces.
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils.get().url(HttpUrl.order_insert + "?" + remove_ts_secret + "&sign_code=" + sign_code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.error("网络出错");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts successStauts = new Gson().fromJson(response, SuccessStauts.class);
                    // Any status whose decimal form starts with 2, such as 200, counts as success;
                    // a status such as 400 shows the server's message instead.
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                        OrderBean orderBean = new Gson().fromJson(response, OrderBean.class);
                        // The same reply is parsed again as an OrderBean and handed to the pay
                        // center.
                        PayCenterActivity.startDingDan(MediaPlayActivity.this, orderBean);
                    } else {
                        XToast.info("" + successStauts.getMessage());
                    }
                } catch (Exception e) {
                    XToast.error("网络出错");
                }
            }
        });
    }

    /**
     * Puts an owned or free course into my courses.
     */
    private void addSchedule() {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("course_id", course_id);
        param.put("schedule", "1");
        param.put("user_id", "" + MyApp.loginUserBean.getData().getUser().getId());
        // Signed the same way as insertOrder, with schedule as one more entry; the sorted keys are
        // course_id, schedule, secret, ts, user_id.
        param.put("secret", SHA256.getSHA256StrJava(HttpUrl.add_class));
        param.put("ts", HelpUtils.getTime());
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils.get().url(HttpUrl.add_class + "?" + remove_ts_secret + "&sign_code=" + sign_code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.error("网络出错");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts successStauts = new Gson().fromJson(response, SuccessStauts.class);
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                        XToast.success("已加入我的课程");
                        // Calling classIsFree(2) turns the button into the disabled 已加入我的课程 state
                        // and refreshes the lessons list.
                        classIsFree(2);
                    } else {
                        XToast.info("" + successStauts.getMessage());
                    }
                } catch (Exception e) {
                    XToast.error("网络出错");
                }
            }
        });
    }

    // ----------------------------- share -----------------------------

    /**
     * Shares the app's page titled with this course; a signed-in user's invitation code goes into
     * the text.
     */
    @Override
    public void shareStauts(int stauts) {
        UMImage thumb = new UMImage(this, R.mipmap.icon_app);
        UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.ralratra.course&fromcase=40003");
        TextView course_name = (TextView) findViewById(R.id.class_detail_course_name);
        // Uses the app name as the title while the detail tab's course name view is missing or
        // empty.
        web.setTitle(course_name != null && course_name.length() != 0 ? course_name.getText().toString() : getString(R.string.app_name));
        web.setThumb(thumb);
        // State 1 reads the invitation code from loginUserBean, so it expects a logged-in user.
        if (stauts == 1) {
            web.setDescription("新用户注册填写我的邀请码:" +
                    MyApp.loginUserBean.getData().getUser().getInvitation_code() + "立得购课优惠券");
        } else {
            web.setDescription(getString(R.string.app_name));
        }
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE)
                .setCallback(shareListener).open();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            XToast.success("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            XToast.error("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            XToast.info("分享已取消");
        }
    };

    /**
     * Request 2 is the teacher page opened from the detail tab: the page is opened again so the
     * teacher's follow state is current.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on to the share library so that a share finished in another app reports back to
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Restarts with the original intent value, so a scanned URL is resolved again and the
            // resolved course id is not reused.
            finish();
            start(this, courseId);
        }
    }
}
