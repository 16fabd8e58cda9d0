/*
 * Shows a course's class hours in a list and reports the user's choices to the host activity. It
 * loads the list when the view is created, or when an Event arrives while no course id was given.
 * The load sends a signed GET request, flattens every group's hours into listPoPuwindow, fills the
 * adapter and hands the list to the activity through GroupSizeVideo. It then reports a starting
 * hour through CallBackValue, or, for an event-driven load, scrolls to the hour named in the
 * event. Taps pass login, phone and purchase checks before CallBackValue reports the tapped
 * position.
 */
package com.ralratra.course.VideoPackage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.LoginAndRegist.BingPhonePassword;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.Bean.ClassNumBean;
import com.ralratra.course.VideoPackage.Bean.Videobean;
import com.ralratra.course.VideoPackage.MyExpandableListView;
import com.ralratra.course.fragment.homeFragmentPakege.Event;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassNumFragment extends Fragment {
    /**
     * number is a list position or -1; flag is 0 or -1 for the automatic starting choice and 1 for
     * a user tap.
     */
    public interface CallBackValue {
        public void SendMessageValue(int number, int flag);
    }

    CallBackValue callBackValue;
    View view;
    private List<Pair<String, Integer>> pairs;
    private ClassNumBean classNumBean;
    private List<ClassNumBean.DataBean> listGroup;
    private List<ClassNumBean.DataBean.ClasshourListBean> listChild;
    private MyExpandableListView myExpandableListView;
    /**
     * Static, so one listener is shared by every instance of this fragment.
     */
    private static DataListener mDataListener;
    /**
     * An empty string means no course id was passed in; onEvent and onResponse both test for that
     * case.
     */
    String course_id = null;
    String course_uid_num;
    String url;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host activity must implement both CallBackValue and GroupSizeVideo, otherwise these
        // casts throw ClassCastException.
        callBackValue = (CallBackValue) context;
        groupSizeVideo = (GroupSizeVideo) context;
    }

    GroupSizeVideo groupSizeVideo;

    public interface GroupSizeVideo {
        public void SendMessageValueGroupVideo(List<Videobean> listPoPuwindow);
    }

    /**
     * Holds the class hours of all groups in one flat list; tap positions and the scroll position
     * are used as indexes into it.
     */
    public List<Videobean> listPoPuwindow = new ArrayList<>();
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event){
        // Acts only when the fragment was opened without a course id. The event then supplies the
        // id and the hour name to jump to, and is_er_code_class makes the response scroll to that
        // hour instead of reporting a default one.
        if (course_id.equals("")) {
            is_er_code_class=true;
            course_uid_num = event.getMessgae();
            // Once course_id holds a non-empty id, later events fail the check above and are
            // ignored.
            course_id = course_uid_num;
            class_hour_qr_name=event.getQr_code_class_name();
            if (MyApp.loginUserBean != null) {
                // Logged-in users send their numeric id as user_id; guests send an empty user_id.
                setClassDetailist(course_uid_num, MyApp.loginUserBean.getData().getUser().getId()+"",class_hour_qr_name);
            } else {
                setClassDetailist(course_uid_num, "",class_hour_qr_name);
            }
    }
    }
    ListView lv_video;
    TextView tv_no_class;
    public interface DataListener {
       public void onData(String id);
    }

    public static void setOnDataListener(DataListener dataListener){
        mDataListener=dataListener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with the unregister call in onDestroyView, so the fragment is registered only
        // while its view exists.
        EventBus.getDefault().register(this);
        // The arguments must carry tag_subject_course_id; an empty value defers loading until
        // onEvent.
        course_id = getArguments().getString("tag_subject_course_id");
        // The inflated view is kept across view recreation. On a later call it is detached from
        // its old parent and returned again without reloading the list.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_class_num, null);
            setView(view);
            if (!course_id.equals("")) {
                if (MyApp.loginUserBean != null) {
                    setClassDetailist(course_id, MyApp.loginUserBean.getData().getUser().getId() + "", null);
                } else {
                    setClassDetailist(course_id, "",null);
                }
            }
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }
    String class_hour_qr_name = null;
    boolean is_er_code_class=false;
    private void setClassDetailist(String course_ids, String user_id,String class_hour_namea) {
        // The secret is hashed into sign_code but is never sent itself.
        String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.1:19055/classhour/list");
        String ts = HelpUtils.getTime();
        // The values are joined in a fixed order (course_id, secret, ts, user_id) and unencoded
        // before hashing. Changing that order or those values changes sign_code, while the URL
        // carries course_id and user_id encoded with Uri.encode.
        String parames = "course_id=" + course_ids + "&secret=" + secret_jiami + "&ts=" + ts + "&user_id=" + user_id;
        String sign_code = SHA256.getSHA256StrJava(parames);
        url = "http://203.0.113.1:19055/classhour/list?ts=" + ts + "&sign_code=" + sign_code + "&course_id=" + Uri.encode(course_ids) + "&user_id=" + Uri.encode(user_id);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only shows the exception message; the list is left unchanged.
                Toast.makeText(MyApp.context, e.getMessage(), Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onResponse(String response, int id) {

                SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                // Any status whose decimal text starts with "2", such as 200 or 201, counts as
                // success; any other status shows the server's message.
                if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                    if (course_id.equals("")) {
                        // Re-posts course_uid_num as an Event only while course_id is still empty.
                        EventBus.getDefault().post(new Event(course_uid_num));
                    }
                    classNumBean = new Gson().fromJson(response.toString(), ClassNumBean.class);

                    listGroup = classNumBean.getData();
                    // Appends to listPoPuwindow without clearing it, in group order. For example,
                    // groups of 2 and 3 hours fill indexes 0–1 and then 2–4.
                    for (int i = 0; i < listGroup.size(); i++) {
                        for (int j = 0; j < listGroup.get(i).getClasshourList().size(); j++) {
                            Videobean videobean = new Videobean();
                            videobean.setClasshour_name(listGroup.get(i).getClasshourList().get(j).getClasshour_name());
                            videobean.setCc_video_id(listGroup.get(i).getClasshourList().get(j).getCc_video_id());
                            videobean.setCompleted(listGroup.get(i).getClasshourList().get(j).getCompleted());
                            videobean.setIs_free(listGroup.get(i).getClasshourList().get(j).isClasshour_free());
                            videobean.setId(listGroup.get(i).getClasshourList().get(j).getId());
                            listPoPuwindow.add(videobean);
                        }

                    }
                    // An empty result hides the list and shows the no-class text instead.
                    if (listPoPuwindow.size() != 0) {
                        tv_no_class.setVisibility(View.GONE);
                        lv_video.setVisibility(View.VISIBLE);
                        myExpandableListView.setData(listPoPuwindow);
                        myExpandableListView.notifyDataSetChanged();
                    }else{
                        tv_no_class.setVisibility(View.VISIBLE);
                        lv_video.setVisibility(View.GONE);
                    }

                    if (listPoPuwindow != null && listPoPuwindow.size() != 0) {
                        groupSizeVideo.SendMessageValueGroupVideo(listPoPuwindow);

                        if (!is_er_code_class) {
                            // For a normal load, the first hour decides the start: if it is free,
                            // (0,0) is reported; otherwise (-1,-1) is reported and no hour is
                            // chosen.
                            if (listPoPuwindow.get(0).isIs_free()) {
                                callBackValue.SendMessageValue(0, 0);
                            } else {
                                callBackValue.SendMessageValue(-1, -1);
                            }
                        }else{
                            // For an event-driven load, the list scrolls to the named hour
                            // instead, and no starting hour is reported.
                            getIsErcode_class_hour_name(class_hour_namea);
                        }

                    }

                } else {

                    Toast.makeText(MyApp.context, successStauts.getMessage() + "", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    private void getIsErcode_class_hour_name(String class_hour_namea) {

        // Scrolls to the first hour whose name matches exactly; if no name matches, the list is
        // left where it is.
        for (int i =0;i<listPoPuwindow.size();i++){
            if(listPoPuwindow.get(i).getClasshour_name().equals(class_hour_namea)){
                int postiontion = i;
                lv_video.setSelection(postiontion);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause so that analytics time the page while it is visible.
        MobclickAgent.onPageStart(getClass().getName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void setView(View view) {
        pairs = new ArrayList<>();
        lv_video = (ListView) view.findViewById(R.id.lv_video);
        tv_no_class= (TextView) view.findViewById(R.id.tv_no_class);
        // Because setView runs only on the first inflation, one adapter serves the kept view for
        // its whole life.
        myExpandableListView = new MyExpandableListView(getActivity());
        lv_video.setAdapter(myExpandableListView);
        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (MyApp.loginUserBean != null) {
                    // If the user's all-classes-free flag is set, the tap is reported without
                    // checking the hour. A loaded profile without a phone number opens
                    // BingPhonePassword instead. Every other case goes through isFree.
                    if (MyApp.loginUserBean.getData().getUser().isAll_Class_Is_Free()) {
                        callBackValue.SendMessageValue(position, 1);
                    } else if (MyApp.myPersonUser != null) {
                        if (MyApp.myPersonUser.getData().getPhone() != null) {
                            isFree(position);
                        } else {
                            startActivity(new Intent(getActivity(), BingPhonePassword.class));
                        }
                    } else {
                        isFree(position);
                    }
                } else {
                    isFree(position);
                }
            }
        });
    }

    private void isFree(int position) {
        // The tap position indexes listPoPuwindow directly. A free hour reports (position,1),
        // while a paid hour only shows an info toast.
        if (listPoPuwindow.get(position).isIs_free()) {
            callBackValue.SendMessageValue(position, 1);
        } else {
            XToast.info("请购买整套课程");
        }
    }


}
