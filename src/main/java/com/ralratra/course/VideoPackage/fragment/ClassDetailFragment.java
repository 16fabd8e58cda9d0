/*
 * Shows a course's detail panel: on the first view creation it sends a SHA-256-signed GET for the
 * course detail and fills the name, subject, price, view count, teacher card,
 * like/favorite/attention states and a full-width introduction image from the JSON reply. The host
 * activity must implement ClassIsFree, IsShare and ErCodeCallBackValue, because the fragment
 * reports the access-state code, share taps and class-hour data back through them. course_id comes
 * from the arguments either as a course id or as a scanned string containing "http". In the second
 * case the reply's numeric id replaces it and is posted on EventBus. Like and favorite taps flip
 * their icon at once and then send their own signed GET; a failure only raises a toast and leaves
 * the icon flipped.
 */
package com.ralratra.course.VideoPackage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.ralratra.course.FamousTeacherDetail.FamousTeacher;
import com.ralratra.course.FamousTeacherDetail.FamousTeacherVideo;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.fragment.HomeBean.ClassVideoDetailBean;
import com.ralratra.course.fragment.homeFragmentPakege.Event;
import com.ralratra.course.util.DeviceUtils;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程详情界面里面的课程详情
 */

public class ClassDetailFragment extends Fragment {

    /**
     * Holds either a course id or an "http" scan string from the arguments. After a successful
     * scan-string lookup it is overwritten with the numeric id, so later like and favorite
     * requests send the real id.
     */
    String course_id;
    View view;
    /**
     * Host callback that receives the access-state code (0, 1, 2, 3 or 5) chosen in the detail
     * response handler.
     */
    ClassIsFree classIsFree;
    /**
     * Parsed detail reply. It stays null until the first successful response, so click handlers
     * that read it can run before it exists.
     */
    ClassVideoDetailBean classVideoDetailBean;
    @BindView(R.id.iv_teacher_avatar)
    CircleImageView ivTeacherAvatar;
    @BindView(R.id.teacer_name_class_detail)
    TextView teacer_name_class_detail;
    @BindView(R.id.teacher_video_num)
    TextView teacher_video_num;
    @BindView(R.id.iv_attention)
    ImageView iv_attention;
    @BindView(R.id.tv_attention)
    TextView tv_attention;
    @BindView(R.id.teacehr_ll_intent)
    LinearLayout teacehr_ll_intent;
    @BindView(R.id.tv_source_class)
    TextView tv_source_class;
    @BindView(R.id.ll_source_class)
    LinearLayout ll_source_class;
    @BindView(R.id.ll_intent_teacher)
    LinearLayout ll_intent_teacher;
    @BindView(R.id.class_detail_course_name)
    TextView classDetailCourseName;
    @BindView(R.id.class_detail_study_number)
    TextView classDetailStudyNumber;
    @BindView(R.id.class_type)
    TextView classType;
    @BindView(R.id.class_detai_price)
    TextView classDetaiPrice;
    @BindView(R.id.iv_class_detial_share)
    ImageView ivClassDetialShare;
    /**
     * Host callback that receives the whole parsed detail bean when the reply carries a class-hour
     * name.
     */
    ErCodeCallBackValue erCodeCallBackValue;
    Unbinder unbinder;
    /**
     * Host callback for share taps: 0 when nobody is logged in, 1 otherwise.
     */
    IsShare isShare;
    @BindView(R.id.iv_class_detail_favorite)
    ImageView ivClassDetailFavorite;
    @BindView(R.id.iv_class_detail_attention)
    ImageView ivClassDetailAttention;
    /**
     * Shared with setClassDetail only, which overwrites these three on each call; Favorite and
     * Prase build their own local copies instead.
     */
    String append_params;
    String sign_code;
    String url;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // All three casts run against the same activity, so a host missing any one of the
        // interfaces fails here with ClassCastException before the fragment shows.
        classIsFree = (ClassIsFree) activity;
        isShare = (IsShare) activity;
        erCodeCallBackValue=(ErCodeCallBackValue)activity;
    }
    /**
     * The int passed with the bean is always 0 in this class.
     */
    public interface ErCodeCallBackValue {
        void SendErCodeMessageValue(ClassVideoDetailBean classVideoDetailBean, int stauts);
    }

    public interface IsShare {
        void shareStauts(int stauts);

    }

    public interface ClassIsFree {
        void classIsFree(int stauts);

    }
    /**
     * Shows the course introduction image. The Glide callback resizes its layout so the bitmap
     * keeps its aspect ratio at screen width.
     */
    @BindView(R.id.class_instuction_webview)
    ImageView classInstuctionWebview;
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics library records this page by its class
        // name for as long as it is visible.
        MobclickAgent.onPageStart(getClass().getName());
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expects an arguments bundle holding "tag_subject_course_id"; a missing key yields null,
        // and then no detail request is made.
        course_id = getArguments().getString("tag_subject_course_id");

        // The inflated view is kept across view re-creations, so the request and bindings run only
        // once per fragment instance.
        if (view == null) {
            // Inflated with a null root, so the layout's own root layout params are not applied
            // against any container here.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_class_detail, null);
            unbinder = ButterKnife.bind(this, view);
            setView(view);
            if (course_id != null) {
                // A logged-in user's id is sent so the reply can carry that user's like, favorite
                // and attention flags; otherwise an empty user_id is signed and sent.
                if (MyApp.loginUserBean != null) {
                    setClassDetail(course_id, MyApp.loginUserBean.getData().getUser().getId() + "");
                } else {
                    setClassDetail(course_id, "");
                }
            }
        } else {
            // A cached view may still be attached to the old container, and Android refuses to add
            // a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }

    private void setView(View view) {
        ll_intent_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the detail reply arrives are ignored.
                if (classVideoDetailBean == null) {
                    return;
                }
                // A teacher without an intro video opens the plain teacher page; one with a video
                // id opens the video page with that id as an extra.
                if (classVideoDetailBean.getData().getTeacher().getCc_video_id() == null) {
                    Intent intent = new Intent(getActivity(), FamousTeacher.class);
                    intent.putExtra("teacher_id", classVideoDetailBean.getData().getTeacher().getId() + "");
                    // Started through the activity with request code 2, so the result goes to the
                    // activity rather than to this fragment.
                    getActivity().startActivityForResult(intent, 2);
                } else {
                    Intent intent = new Intent(getActivity(), FamousTeacherVideo.class);
                    intent.putExtra("teacher_id", classVideoDetailBean.getData().getTeacher().getId() + "");
                    intent.putExtra("Cc_video_id", classVideoDetailBean.getData().getTeacher().getCc_video_id() + "");
                    getActivity().startActivityForResult(intent, 2);
                }
            }
        });
        ivClassDetialShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApp.loginUserBean == null) {
                    isShare.shareStauts(0);
                } else {
                    isShare.shareStauts(1);
                }
            }
        });
        ivClassDetailAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApp.loginUserBean != null) {
                    // The icon is toggled before the request is sent and the new state decides the
                    // flag: selected sends "1", unselected sends "0". A failed request shows a
                    // toast but does not restore the icon.
                    if (ivClassDetailAttention.isSelected()) {
                        ivClassDetailAttention.setSelected(false);
                        Prase(course_id, "0");
                    } else {
                        ivClassDetailAttention.setSelected(true);
                        Prase(course_id, "1");
                    }
                } else {
                    // Without a logged-in user nothing is sent and only an info toast appears; the
                    // same holds for the favorite icon.
                    XToast.info("请先登录");
                }

            }
        });
        ivClassDetailFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApp.loginUserBean != null) {
                    if (ivClassDetailFavorite.isSelected()) {
                        ivClassDetailFavorite.setSelected(false);
                        Favorite(course_id, "0");
                    } else {
                        ivClassDetailFavorite.setSelected(true);
                        Favorite(course_id, "1");
                    }
                } else {
                    XToast.info("请先登录");
                }
            }
        });
        ll_source_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                MediaPlayActivity.start(getActivity(), classVideoDetailBean.getData().getSource_course().getId() + "");

            }
        });
    }

    /**
     * Sets or clears the favorite flag for the course. feratue is "1" or "0", as chosen by the
     * favorite icon handler.
     */
    private void Favorite(String course_id, String feratue) {
        String secret = "http://203.0.113.10:19055/course/favorite";
        // The signing secret is the SHA-256 digest of the endpoint's URL string. It is part of the
        // signed text but is never sent itself.
        String secret_jiami = SHA256.getSHA256StrJava(secret);
        String ts = HelpUtils.getTime();
        // The signed text lists its keys in alphabetical order (course_id, favorite, secret, ts,
        // user_id) and carries raw, unencoded values.
        String append_params = "course_id=" + course_id +
                "&favorite=" + feratue +
                "&secret=" + secret_jiami +
                "&ts=" + ts +
                "&user_id=" + MyApp.loginUserBean.getData().getUser().getId();
        // sign_code is the SHA-256 of that text. The URL carries the same values minus the secret
        // plus sign_code, with only course_id URL-encoded.
        String sign_code = SHA256.getSHA256StrJava(append_params);
        String url = "http://203.0.113.10:19055/course/favorite?course_id=" + Uri.encode(course_id) +
                "&favorite=" + feratue +
                "&ts=" + ts +
                "&sign_code=" + sign_code +
                "&user_id=" + MyApp.loginUserBean.getData().getUser().getId();
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.error("网络出错");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The reply is read only for its status and message. A null reply or
                            // malformed JSON throws and falls into the catch below.
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            int teach_statues = successStauts.getStatus();
                            // Success is judged by the status number's first digit: 200 gives
                            // "200" and passes silently, while 404 or 500 shows the server's
                            // message.
                            if (!String.valueOf(teach_statues).startsWith("2")) {
                                XToast.error(successStauts.getMessage() + "");
                            }
                        } catch (Exception e) {
                            // Parsing failures get the same generic network-error toast as
                            // transport failures in onError.
                            XToast.error("网络出错");
                        }
                    }
                });
    }

    /**
     * Same signing and reply handling as Favorite, but against the like endpoint with a "like"
     * key; called from the attention icon.
     */
    private void Prase(String course_id, String feratue) {
        String secret = "http://203.0.113.10:19055/course/like";
        String secret_jiami = SHA256.getSHA256StrJava(secret);
        String ts = HelpUtils.getTime();
        String append_params = "course_id=" + course_id +
                "&like=" + feratue +
                "&secret=" + secret_jiami +
                "&ts=" + ts +
                "&user_id=" + MyApp.loginUserBean.getData().getUser().getId();
        String sign_code = SHA256.getSHA256StrJava(append_params);
        String url = "http://203.0.113.10:19055/course/like?course_id=" + Uri.encode(course_id) +
                "&like=" + feratue +
                "&ts=" + ts +
                "&sign_code=" + sign_code +
                "&user_id=" + MyApp.loginUserBean.getData().getUser().getId();
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.error("网络出错");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            int teach_statues = successStauts.getStatus();
                            if (!String.valueOf(teach_statues).startsWith("2")) {
                                XToast.error(successStauts.getMessage() + "");
                            }
                        } catch (Exception e) {
                            XToast.error("网络出错");
                        }
                    }
                });
    }

    /**
     * 获取课程详情
     */

    private void setClassDetail(String course_id, String user_id) {
        String secret = "http://203.0.113.10:19055/course/detail";
        // As in Favorite, the secret is the digest of the endpoint URL and is only part of the
        // signed text.
        String secret_jiami = SHA256.getSHA256StrJava(secret);
        String ts = HelpUtils.getTime();
       // Any id containing "http" is treated as a scanned code and sent as qr_code; anything else
       // is sent as course_id. The key order of the signed text stays alphabetical in both
       // branches.
       if (course_id.indexOf("http")!= -1) {
           append_params = "qr_code=" + course_id +
                   "&secret=" + secret_jiami +
                   "&ts=" + ts +
                   "&user_id=" + user_id;
           sign_code = SHA256.getSHA256StrJava(append_params);
           url = "http://203.0.113.10:19055/course/detail?" + "ts=" + ts + "&sign_code=" + sign_code + "&qr_code=" + Uri.encode(course_id) + "&user_id=" + Uri.encode(user_id);
       } else {
           append_params = "course_id=" + course_id +
                   "&secret=" + secret_jiami +
                   "&ts=" + ts +
                   "&user_id=" + user_id;
           sign_code = SHA256.getSHA256StrJava(append_params);
           // Both the id and the user id are URL-encoded in the request, while the signed text
           // uses their raw values.
           url = "http://203.0.113.10:19055/course/detail?" + "ts=" + ts + "&sign_code=" + sign_code + "&course_id=" + Uri.encode(course_id) + "&user_id=" + Uri.encode(user_id);
       }
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures are only logged, so the panel just keeps its layout
                        // defaults.
                        Log.e("Exception",e.getMessage()+"");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            int teach_statues = successStauts.getStatus();
                            // Same first-digit success test as in Favorite; anything else shows
                            // the server's message at the bottom.
                            if (String.valueOf(teach_statues).startsWith("2")) {
                                // The reply is parsed a second time into the full detail bean once
                                // the status has passed.
                                classVideoDetailBean = new Gson().fromJson(response.toString(), ClassVideoDetailBean.class);
                                // The course_id read here is the method parameter captured by this
                                // callback, not the field. It still holds the original scan string
                                // even after the field is replaced, so the later "http" checks in
                                // the switch keep seeing the scan case.
                                if (course_id.indexOf("http")!= -1) {
                                    // Subscribers receive the resolved numeric id and class-hour
                                    // name that the scan string mapped to.
                                    EventBus.getDefault().post(new Event(String.valueOf(classVideoDetailBean.getData().getId()), classVideoDetailBean.getData().getClasshour_name()));
                                    ClassDetailFragment.this.course_id = String.valueOf(classVideoDetailBean.getData().getId());
                                }
                                // The host gets the whole bean only when a class-hour name is
                                // present; otherwise it is not called.
                                if (classVideoDetailBean.getData().getClasshour_name() != null) {
                                    erCodeCallBackValue.SendErCodeMessageValue(classVideoDetailBean,0);
                                }
                                if (classVideoDetailBean.getData().getSubject_name() != null) {
                                    classType.setText(classVideoDetailBean.getData().getSubject_name());
                                }
                                if (classVideoDetailBean.getData().getCourse_name() != null) {
                                    classDetailCourseName.setText(classVideoDetailBean.getData().getCourse_name() + "");
                                }
                                // Only a positive price is shown as a number; zero or a negative
                                // value shows the free label.
                                if (classVideoDetailBean.getData().getPrice() > 0) {
                                    classDetaiPrice.setText(classVideoDetailBean.getData().getPrice() + "");
                                } else {
                                    classDetaiPrice.setText("免费");
                                }

                                // Maps course_status to a host code. For status 0 the code is 0,
                                // or 5 for a scan whose class hour is not free. Status 1 follows
                                // the same pattern with 1 in place of 0. Status 2 sends 2 only
                                // when the price is positive and isSchedule is true, otherwise 3.
                                // Other status values send nothing.
                                switch (classVideoDetailBean.getData().getCourse_status()) {
                                    case 0:
                                        if (course_id.indexOf("http")!= -1) {
                                            if(classVideoDetailBean.getData().isClasshour_free()){
                                                classIsFree.classIsFree(0);
                                                if (MyApp.loginUserBean!=null){
                                                    // For statuses 0 and 1 the logged-in user's all-free
                                                    // flag is cleared whenever a code other than 5 is
                                                    // sent; status 2 sets it to true instead.
                                                    MyApp.loginUserBean.getData().getUser().setAll_Class_Is_Free(false);

                                                }

                                            }else {
                                                classIsFree.classIsFree(5);
                                            }

                                        } else {
                                            classIsFree.classIsFree(0);
                                            if (MyApp.loginUserBean!=null){
                                                MyApp.loginUserBean.getData().getUser().setAll_Class_Is_Free(false);

                                            }

                                        }

                                        break;
                                    case 1:
                                        if (course_id.indexOf("http")!= -1) {
                                            if(classVideoDetailBean.getData().isClasshour_free()){
                                                classIsFree.classIsFree(1);
                                                if (MyApp.loginUserBean!=null) {
                                                    MyApp.loginUserBean.getData().getUser().setAll_Class_Is_Free(false);
                                                }
                                            }else {
                                                classIsFree.classIsFree(5);
                                            }

                                        } else {
                                            classIsFree.classIsFree(1);
                                            if (MyApp.loginUserBean!=null) {
                                                MyApp.loginUserBean.getData().getUser().setAll_Class_Is_Free(false);
                                            }
                                        }
                                        break;
                                    case 2:
                                        if (classVideoDetailBean.getData().getPrice() > 0) {
                                            if (classVideoDetailBean.getData().isSchedule()) {

                                                classIsFree.classIsFree(2);
                                            } else {
                                                classIsFree.classIsFree(3);
                                            }
                                        } else {
                                            classIsFree.classIsFree(3);
                                        }
                                        if(MyApp.loginUserBean!=null){
                                            MyApp.loginUserBean.getData().getUser().setAll_Class_Is_Free(true);
                                        }

                                        break;

                                }
                                if (classVideoDetailBean.getData().getCourse_status() == 1) {
                                    classIsFree.classIsFree(1);
                                }
                                // A count of zero still shows, as "0" followed by the learners
                                // label.
                                if (classVideoDetailBean.getData().getPageviews()>=0) {
                                    classDetailStudyNumber.setText(classVideoDetailBean.getData().getPageviews() + "人已学习");
                                }
                                if (classVideoDetailBean.getData().getTeacher().getTeacher_name() != null) {
                                    teacer_name_class_detail.setText(classVideoDetailBean.getData().getTeacher().getTeacher_name());
                                }
                                if (classVideoDetailBean.getData().getTeacher().getCourse_numbers()>=0) {
                                    teacher_video_num.setText("视频数：" + classVideoDetailBean.getData().getTeacher().getCourse_numbers());
                                }
                                // A load failure shows the placeholder avatar instead.
                                if (classVideoDetailBean.getData().getTeacher().getPicture_url() != null) {
                                    Glide.with(getActivity())
                                            .load(classVideoDetailBean.getData().getTeacher().getPicture_url())
                                            .error(R.mipmap.icon_un_load_avatar)
                                            .into(ivTeacherAvatar);
                                }

                                // Both icons mirror the server's flags, overwriting any local
                                // toggle made before the reply arrived.
                                if (classVideoDetailBean.getData().isLike()) {
                                    ivClassDetailAttention.setSelected(true);
                                } else {
                                    ivClassDetailAttention.setSelected(false);
                                }
                                if (classVideoDetailBean.getData().isFavorite()) {
                                    ivClassDetailFavorite.setSelected(true);
                                } else {
                                    ivClassDetailFavorite.setSelected(false);
                                }
                                // The follow label and icon reflect whether the current user
                                // already follows this teacher.
                                if (classVideoDetailBean.getData().getTeacher().isAttention()) {
                                    tv_attention.setText("已关注");
                                    iv_attention.setSelected(true);
                                } else {
                                    tv_attention.setText("加关注");
                                    iv_attention.setSelected(false);
                                }
                                if (classVideoDetailBean.getData().getCourse_introduction_url() != null) {
                                    // Requested as a bitmap at its original size, so the real
                                    // pixel dimensions are available to compute the displayed
                                    // height.
                                    Glide.with(getActivity())
                                            .load(classVideoDetailBean.getData().getCourse_introduction_url())
                                            .asBitmap()
                                            .error(R.mipmap.icon_un_load)
                                            .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                                @Override
                                                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                                    if (resource!=null) {
                                                        // The height is scaled to the screen width with
                                                        // integer math, multiplying first to keep precision:
                                                        // a 750×1500 bitmap on a 1080-pixel-wide screen
                                                        // gives 1080 × 1500 / 750 = 2160.
                                                        int imageHeight = DeviceUtils.getScreenWidth(getActivity())
                                                                * resource.getHeight()
                                                                / resource.getWidth();
                                                        ViewGroup.LayoutParams para;
                                                        para = classInstuctionWebview.getLayoutParams();
                                                        para.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                                        para.height = imageHeight;
                                                        classInstuctionWebview.setLayoutParams(para);
                                                    }

                                                    // Reached for a null resource as well, in which case
                                                    // the layout params are left unchanged.
                                                    classInstuctionWebview.setImageBitmap(resource);
                                                }
                                            });                                }

                            } else {
                                // Non-2xx statuses surface the server's message as an info toast;
                                // the view keeps its defaults.
                                XToast.info(successStauts.getMessage() + "");
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or binding, including a missing teacher
                            // object, is only logged. Fields filled before the failure keep their
                            // new values.
                            Log.e("Exception",e.getMessage()+"");
                        }


                    }
                });
    }

    private void getDetail(String user_id) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
