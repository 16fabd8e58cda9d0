/*
 * Shows the comment list for one course: it reads the course id from its arguments, fetches the
 * list over HTTP with a timestamped signature, and hands the parsed entries to a
 * CommentClassAdapter on the list view. The id can also arrive later through an EventBus event or
 * through the listener given to ClassNumFragment, and a "comment" event reloads the list.
 * Registration with EventBus is made in onCreateView and undone in onDestroyView, so the two calls
 * must stay paired.
 */
package com.ralratra.course.VideoPackage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.Bean.ClassCommentBean;
import com.ralratra.course.VideoPackage.CommentDetailActivity;
import com.ralratra.course.adapter.CommentClassAdapter;
import com.ralratra.course.fragment.homeFragmentPakege.Event;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.MyListView;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassCommentFragment extends Fragment {
    MyListView video_detail_comment_lv;
    TextView tv_comment;
    String course_id = null;
    String url;
    private boolean isViewCreated;
    private boolean isUIVisible;
    ClassCommentBean classCommentBean;
    List<ClassCommentBean.DataBean> listCommentBean;
    CommentClassAdapter commentClassAdapter;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Replaces the listener ClassNumFragment holds, and its onData only overwrites course_id
        // without reloading the list.
        ClassNumFragment.setOnDataListener(new OnDataListener());
        Bundle bundle = getArguments();
        course_id = bundle.getString("tag_subject_course_id");
        // The inflated view is kept across calls, so the list and its adapter survive the
        // fragment's view being recreated.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_class_comment, null);
            setView(view);

            // An empty id skips the first load, and the list is then filled by the first event
            // that carries an id.
            if (!course_id.equals("")) {
                setClassDetailComment(course_id);
            }
        } else {
            // A reused view may still be attached to its old parent, and Android refuses to add a
            // child that already has one, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Any message other than "comment" is treated as a course id, but only while course_id is
        // empty: with course_id "" an event "42" loads course 42, and a later "57" is ignored.
        if (!event.getMessgae().equals("comment")) {
            if (course_id.equals("")) {
                course_id = event.getMessgae();
                setClassDetailComment(course_id);
            }
        }else {
            setClassDetailComment(course_id);
        }
    }

    private void setClassDetailComment(String course_id) {
        // The endpoint string is hashed into a secret that is folded into the signed string and
        // never sent itself, so the query carries only ts, sign_code and course_id.
        String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.10:19055/course/comment/list");
        String ts = HelpUtils.getTime();
        String append_params = "course_id=" + course_id + "&secret=" + secret_jiami +
                "&ts=" + ts;
        String sign_code = SHA256.getSHA256StrJava(append_params);
        url = "http://203.0.113.10:19055/course/comment/list?ts=" + ts + "&sign_code=" + sign_code
                + "&course_id=" + course_id;
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("Exception", "网络错误" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {

                            // The body is parsed twice, first into SuccessStauts to read the
                            // status and then into ClassCommentBean for the entries.
                            SuccessStauts ss = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            // Any status whose decimal form starts with 2 counts as success, so
                            // 200 and 201 pass, while 400 shows the server message as a toast.
                            if (String.valueOf(ss.getStatus()).startsWith("2")) {
                                classCommentBean = new Gson().fromJson(response.toString(), ClassCommentBean.class);
                                listCommentBean = classCommentBean.getData();
                                commentClassAdapter = new CommentClassAdapter(getActivity(), listCommentBean);
                                video_detail_comment_lv.setAdapter(commentClassAdapter);

                            } else {
                                XToast.info("" + ss.getMessage());

                            }
                        } catch (Exception e) {
                            // Parse errors and adapter failures are only logged, which leaves the
                            // list as it was.
                            Log.e("Exception", "网络错误" + e.getMessage());
                        }

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics records this page under the class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    private void setView(View view) {
        video_detail_comment_lv = view.findViewById(R.id.video_detail_comment_lv);
        tv_comment = view.findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the comment editor needs a logged-in user, and otherwise only a toast is
                // shown.
                if (MyApp.loginUserBean != null) {
                    CommentDetailActivity.start(getActivity(), course_id);
                } else {
                    XToast.info("请先登录");
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    class OnDataListener implements ClassNumFragment.DataListener {

        @Override
        public void onData(String str) {
            course_id = str;
        }
    }
}
