/*
 * Builds the home screen: a banner carousel, a fixed grid of eight category shortcuts, and four
 * server-fed sections (daily picks, topics, union classes and teacher recommendations), each with
 * its own tap handling. The fragment keeps its inflated view in a field. setView binds the widgets
 * and listeners first, then lazyLoad starts every request. Each request signs a timestamp, issues
 * an asynchronous GET, and in its callback parses the JSON with Gson, checks the status, stores
 * the data in a field and fills an adapter. Pull-to-refresh repeats four of the section requests
 * but not the banner or the grid. The lifecycle methods pause and restart the carousel and report
 * page timing to the analytics SDK.
 */
package com.ralratra.course.fragment.homeFragmentPakege;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.ralratra.course.FamousTeacherDetail.FamousTeacherVideo;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.InvitationFriend;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.adapter.CatoryAdapter;
import com.ralratra.course.adapter.GroupclassAdapter;
import com.ralratra.course.adapter.JustAdapter;
import com.ralratra.course.adapter.PerfectclassAdapter;
import com.ralratra.course.fragment.Answeractivity;
import com.ralratra.course.fragment.BannerDetailActivity;
import com.ralratra.course.fragment.HomeBean.BannerBean;
import com.ralratra.course.fragment.HomeBean.ClassTypeBean;
import com.ralratra.course.fragment.HomeBean.MainModuleBean;
import com.ralratra.course.fragment.HomeBean.RecommendBean;
import com.ralratra.course.fragment.HomeBean.UnionClassBean;
import com.ralratra.course.fragment.PerfectTypeActivity;
import com.ralratra.course.fragment.RecommendMoreActivity;
import com.ralratra.course.fragment.SourceListActivity;
import com.ralratra.course.fragment.SourceSubject;
import com.ralratra.course.fragment.SourceWebAvtivity;
import com.ralratra.course.util.DeviceUtils;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.util.Net;
import com.ralratra.course.view.InnerRecycleView;
import com.ralratra.course.view.MyGridView;
import com.ralratra.course.view.MyListView;
import com.ralratra.course.view.XToast;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**

 这个是首页
 */
public class RecommendFragment extends Fragment {
    /**
     * Carousel widget. It is started in onResume and after the banner data arrives, and paused in
     * onPause and onDestroyView.
     */
    MZBannerView banner;
    /**
     * Picture URLs in the same order as listBanner, so a page position also indexes listBanner
     * when a page is clicked. Entries are appended and never cleared, and setBanner runs only from
     * lazyLoad.
     */
    List<String> listBannerUrl = new ArrayList<>();
    /**
     * Banner entries from the last successful carousel response. The page click handler reads
     * request_uri from this list.
     */
    List<BannerBean.DataBean> listBanner = new ArrayList<>();
    /**
     * Union class rows. The item click listener reads this field when the tap happens, so a
     * refresh that replaces the list changes what a given position opens.
     */
    List<UnionClassBean.DataBean> dataBeanList = new ArrayList<>();

    /**
     * Root view cached across view re-creation, so a second onCreateView reuses it instead of
     * inflating and loading again.
     */
    View view;
    MyListView lv_group_class;  //联合班级
    InnerRecycleView main_module_listview;  //每日必播

    MainModuleBean mainModuleBean;
    List<MainModuleBean.DataBean> listMainModule;  //每日必播
    LinearLayout ll_teacher_recommend;  //老师推荐 layout
    LinearLayout ll_perpect_type_title;  //精品专题
    LinearLayout home_teacher_recommend_more;   //老师推荐更多
    LinearLayout home_perfect_type_union;
    RelativeLayout perfect_main_topic;  //精品专题父布局
    RelativeLayout more_teacher_reommend;  //老师推荐更多父布局

    MyListView lv_perfect_zhuanti;  //精品专题
    ClassTypeBean classTypeBean;
    List<ClassTypeBean.DataBean> listClassType;   //精品专题集合

    MyListView lv_recommend_teacher;  //老师推荐
    RecommendBean recommendBean;
    List<RecommendBean.DataBean> listReCommendTeacher;  //老师推荐集合
    UnionClassBean unionClassBean;
    //分类的布局和适配器
    MyGridView home_catarory;
    CatoryAdapter catoryAdapterl;
    //联合班集合
    GroupclassAdapter groupclassAdapter;
    //精品专题集合
    PerfectclassAdapter perfectclassAdapter;
    //老师推荐的适配器
    RecommendTeacherAdapter recommendTeacherAdapter;
    //首页每日必播
    JustAdapter justAdapter;
    ScrollView scrollview;
    //下拉刷新
    SwipeRefreshLayout Home_SwipeRefreshLayout;
    //仅用于填志愿页面
    public int zy_type=-1;
    /**
     * Inflates, binds and loads only the first time. Later calls return the same view tree, so
     * list data and carousel state survive the fragment view being recreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置view为空，若不为空再返回父布局
        if (view==null){
            // Inflated with a null parent. The returned view is attached by the fragment
            // machinery, not here.
            view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_recommend, null);
            // setView must run before lazyLoad, because the response callbacks write into the
            // widget fields that setView assigns.
            setView(view);
            lazyLoad();
        }else {
           // A cached view may still belong to the previous container. Android refuses to add a
           // child that already has a parent, so the view is detached before it is returned.
           ViewGroup parent = (ViewGroup) view.getParent();
            if (parent!=null){
                parent.removeView(view);
            }
        }
        return view;


    }

    /**
     * 事件初始化
     *
     * @param view
     */
    private void setView(View view) {
        // Every findViewById here must match an id in the fragment_recommend layout. A missing id
        // leaves a null field and fails later at the first listener or callback that uses it.
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        Home_SwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.Home_SwipeRefreshLayout);
        Home_SwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        lv_group_class = (MyListView) view.findViewById(R.id.lv_group_class);
        home_perfect_type_union = (LinearLayout) view.findViewById(R.id.home_perfect_type_union);
        ll_teacher_recommend = (LinearLayout) view.findViewById(R.id.ll_teacher_recommend);
        ll_perpect_type_title = (LinearLayout) view.findViewById(R.id.ll_perpect_type_title);
        home_teacher_recommend_more = (LinearLayout) view.findViewById(R.id.home_teacher_recommend_more);
        banner = (MZBannerView) view.findViewById(R.id.banner);
        main_module_listview = (InnerRecycleView) view.findViewById(R.id.main_module_listview);
        perfect_main_topic = (RelativeLayout) view.findViewById(R.id.perfect_main_topic);
        more_teacher_reommend = (RelativeLayout) view.findViewById(R.id.more_teacher_reommend);
        lv_perfect_zhuanti = (MyListView) view.findViewById(R.id.lv_perfect_zhuanti);
        lv_recommend_teacher = (MyListView) view.findViewById(R.id.lv_recommend_teacher);
        // The daily picks list is a RecyclerView subtype, so it needs a layout manager before
        // JustAdapter can lay out any rows.
        main_module_listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        home_catarory = (MyGridView) view.findViewById(R.id.home_catarory);
        ll_teacher_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the recommend-more screen with the application context rather than the
                // activity, passing the section title and -1.
                RecommendMoreActivity.start(MyApp.context,"老师推荐",-1);
            }
        });
        ll_perpect_type_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),PerfectTopic.class));
            }
        });
        // Re-requests only the four list sections. The banner and the category grid are not
        // reloaded.
        Home_SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setBairiRun();
                setPerfectType();
                setUnionclass();
                setTeacherRecommend();
                // The requests above are asynchronous, so the spinner is hidden as soon as they
                // are sent, not when their responses arrive.
                Home_SwipeRefreshLayout.setRefreshing(false);
            }
        });
        //banner的点击事件
        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // Chooses the destination by the entry's request_uri. The course-type case and any
                // URI not listed do nothing when tapped.
                switch (listBanner.get(position).getRequest_uri()){
                    //老师推荐老师轮播图
                    case  "/teacher/list":
                        BannerDetailActivity.start(getActivity(),listBanner.get(position));
                        break;
                        //精品专题页面banner
                    case "/main/topic/6":
                        BannerDetailActivity.start(getActivity(),listBanner.get(position));
                        break;
                        //公开课轮播图
                    case "/main/course-type":
                        break;
                    case "/main/material":
                        // The material banner opens the source list with a fixed subject label
                        // instead of passing the banner entry.
                        SourceListActivity.start(getActivity(),"全科");
                        break;
                        //团队介绍
                    case "/about_us":
                        startActivity(new Intent(getActivity(), FamousTeacherVideo.class));
                        break;
                }
            }
        });
        //只有滚动到顶部时才允许下拉刷新
        scrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            // Listens for scroll changes through the view tree observer, because the ScrollView
            // itself is not given a scroll listener here.
            @Override
            public void onScrollChanged() {
                if(Home_SwipeRefreshLayout!=null){
                    // Enables swipe-to-refresh only at scrollY 0. At scrollY 120, for example, a
                    // downward drag scrolls the content back up instead of starting a refresh.
                    Home_SwipeRefreshLayout.setEnabled(scrollview.getScrollY() == 0);
                }
            }
        });
    }
    /**
     * 执行里面的操作
     */
    private void lazyLoad() {
        // The calls only build requests and enqueue them. Errors in the responses are handled
        // inside each callback, so this catch covers only failures raised while the requests are
        // being set up.
        try {
            setBanner();    //轮播图
            setCatory();    //分类
            setBairiRun();  //每日必播
            setPerfectType(); //精品专题
            setUnionclass();  //联合班级
            setTeacherRecommend();  //老师推荐
        } catch (Exception e) {
            // Appending an empty string turns a null exception message into the text "null" before
            // logging.
            Log.e("Exception", e.getMessage() + "");
        }
    }
    /**
     * 联合班集合
     */
     private void setUnionclass() {
        // Sign scheme: secret is the SHA-256 of the endpoint URL and ts is the current time. The
        // TreeMap iterates its keys in sorted order, so secret always comes before ts when
        // Http_Param turns the map into a string to hash.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/main/groups"));
        param.put("ts", HelpUtils.getTime());
        // The signature is the hash of the full parameter string. The query is built separately by
        // remove_param, and only its output and sign_code are appended to the URL.
        String sha256StrJava = SHA256.getSHA256StrJava(Http_Param.param(param));
        String ts_secret = Http_Param.remove_param(param);
        OkHttpUtils.get().url("http://203.0.113.10:19055/main/groups?" + ts_secret + "&sign_code=" + sha256StrJava).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.info(e.getMessage());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            // Accepts any status whose decimal text starts with 2. For example,
                            // 200 and 204 pass, while 404 and 500 fall to the message toast.
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                // The body is parsed twice, first as a generic status wrapper and
                                // then as the section-specific bean.
                                unionClassBean = new Gson().fromJson(response.toString(), UnionClassBean.class);
                                dataBeanList = unionClassBean.getData();
                                // An empty list hides the whole union section. Otherwise the
                                // section is shown again, because an earlier load may have hidden
                                // it.
                                if (dataBeanList.size()==0){
                                    home_perfect_type_union.setVisibility(View.GONE);
                                }else {
                                    home_perfect_type_union.setVisibility(View.VISIBLE);
                                    groupclassAdapter = new GroupclassAdapter(getActivity(), dataBeanList);
                                    lv_group_class.setAdapter(groupclassAdapter);
                                 //点击事件
                                    lv_group_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Position i indexes dataBeanList directly, which
                                            // assumes the list has no header rows.
                                            UnionActivity.start(getActivity(), dataBeanList.get(i).getId(),-1);
                                        }
                                    });
                                }
                            } else {
                                XToast.info("" + successStauts.getMessage());
                            }
                        } catch (Exception e) {
                            XToast.info(e.getMessage());
                        }
                    }
                });
    }
    /**
     * 精品专题数据
     */
    private void setPerfectType() {
        // Signed the same way as the union class request: hash the URL into secret, add ts, hash
        // the sorted parameter string, and attach it as sign_code.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/main/topic"));
        param.put("ts", HelpUtils.getTime());
        String sha256StrJava = SHA256.getSHA256StrJava(Http_Param.param(param));
        String ts_secret = Http_Param.remove_param(param);
        OkHttpUtils.get().url("http://203.0.113.10:19055/main/topic" + "?" + ts_secret + "&sign_code=" + sha256StrJava).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.error("网络出错");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                classTypeBean = new Gson().fromJson(response.toString(), ClassTypeBean.class);
                                listClassType = classTypeBean.getData();
                                // Only the section title row is hidden when the list is empty. The
                                // list widget keeps its earlier adapter, if one was set.
                                if (listClassType.size()==0){
                                    ll_perpect_type_title.setVisibility(View.GONE);
                                }else {
                                    ll_perpect_type_title.setVisibility(View.VISIBLE);
                                    perfectclassAdapter = new PerfectclassAdapter(getActivity(), listClassType);
                                    lv_perfect_zhuanti.setAdapter(perfectclassAdapter);
                                  //选择对应专题的点击事件
                                    lv_perfect_zhuanti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Connectivity is checked when the tap happens, so a
                                            // topic opens only while the device is online and
                                            // otherwise shows a toast.
                                            if (Net.isNetworkConnected(getActivity())) {
                                                PerfectTypeActivity.start(getActivity(), listClassType.get(i));
                                            } else {
                                                XToast.info("请检查您的网络");
                                            }
                                        }
                                    });
                                }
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
     * 老师推荐数据
     */
    private void setTeacherRecommend() {
        String ts = HelpUtils.getTime();
        // The signed string is built by hand as secret=<URL hash>&ts=<time>. The URL then carries
        // only ts and sign_code, so the secret is never sent, and the server must recompute it
        // from the endpoint to check the signature.
        String secretkey = "secret=" + SHA256.getSHA256StrJava("http://203.0.113.10:19055/main/teacher-recommend") + "&ts=" + ts;
        String sha256StrJava = SHA256.getSHA256StrJava(secretkey);
        OkHttpUtils.get().url("http://203.0.113.10:19055/main/teacher-recommend" + "?" + "ts=" + ts + "&sign_code=" + sha256StrJava).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.error("网络出错");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                recommendBean = new Gson().fromJson(response.toString(), RecommendBean.class);
                                listReCommendTeacher = recommendBean.getData();
                                // An empty response hides the more-recommendations row.
                                if (listReCommendTeacher.size()==0){
                                    home_teacher_recommend_more.setVisibility(View.GONE);
                                }else {
                                    home_teacher_recommend_more.setVisibility(View.VISIBLE);
                                    recommendTeacherAdapter = new RecommendTeacherAdapter(getActivity(), listReCommendTeacher);
                                    lv_recommend_teacher.setAdapter(recommendTeacherAdapter);
                                 //老师推荐的点击事件
                                    lv_recommend_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            if (Net.isNetworkConnected(getActivity())) {
                                                Intent intent = new Intent(getActivity(), MediaPlayActivity.class);
                                                // The id is sent as a string extra under the key
                                                // courseId. Prefixing an empty string converts
                                                // whatever type getId returns.
                                                intent.putExtra("courseId", "" + listReCommendTeacher.get(i).getId());
                                                startActivity(intent);
                                            } else {
                                                XToast.info("请检查您的网络");
                                            }
                                        }
                                    });
                                }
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
     * 每日精华的数据
     */
    private void setBairiRun() {
        // Uses the same hand-built signature as the teacher request, but for the module endpoint.
        String ts = HelpUtils.getTime();
        String secretkey = "secret=" + SHA256.getSHA256StrJava("http://203.0.113.10:19055/main/module") + "&ts=" + ts;
        String sha256StrJava = SHA256.getSHA256StrJava(secretkey);
        OkHttpUtils.get().url("http://203.0.113.10:19055/main/module" + "?" + "ts=" + ts + "&sign_code=" + sha256StrJava).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.error("网络出错");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                mainModuleBean = new Gson().fromJson(response.toString(), MainModuleBean.class);
                                listMainModule = mainModuleBean.getData();
                                // There is no empty-list branch here. The adapter is always
                                // replaced and built with the application context, so an empty
                                // response just shows no rows.
                                justAdapter = new JustAdapter(MyApp.context, listMainModule);
                                main_module_listview.setAdapter(justAdapter);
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
     * 分类的数据
     */
    private void setCatory() {
        // Titles and icons are parallel arrays of eight. Grid position i shows title i with icon
        // i, and the click switch below assumes this same order.
        String[] catoryTitles = {"找名师", "填志愿", "报课程", "查政策", "看直播", "查资料", "同步课", "来推荐"};
        List<String> listCatoryTitle = Arrays.asList(catoryTitles);
        Integer[] catory_iv = {R.mipmap.icon_find_teacher, R.mipmap.icon_baozhiyuan, R.mipmap.icon_bao_class, R.mipmap.icon_zixun, R.mipmap.icon_live,
                R.mipmap.icon_search_info, R.mipmap.icon_dayi, R.mipmap.icon_recommend};
        List<Integer> listCatoryIv = Arrays.asList(catory_iv);
        // A transparent selector removes the grid's default press highlight.
        home_catarory.setSelector(new ColorDrawable(Color.TRANSPARENT));
        catoryAdapterl = new CatoryAdapter(getActivity(), listCatoryTitle, listCatoryIv);
        home_catarory.setAdapter(catoryAdapterl);
        //跳转Activity
        home_catarory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Cases follow the title order: find teacher, apply, courses, policy, live,
                // materials, sync class, recommend. Positions outside 0 to 7 are ignored.
                switch (i) {
                    case 0:
                        // Handled by whatever EventBus subscriber takes this Event. Nothing here
                        // waits for a result.
                        EventBus.getDefault().post(new Event("findTeacher"));
                        break;
                    case 1:
                        //填志愿页面，需要先登录
                        if (MyApp.loginUserBean!=null){
                          // Marks the apply page as the target before the web page opens.
                          zy_type=0;
                         // The sign value is taken from the current time at the moment of the tap,
                         // so each tap produces a new URL.
                         append_time_zy = getAppendZy();
                          String OpenUserId= "" + MyApp.loginUserBean.getData().getUser().getId();
                          String OpenUsername= MyApp.loginUserBean.getData().getUser().getNickname();
                          // User id and nickname are concatenated into the query exactly as
                          // returned by the login bean. The nickname fills both the user name and
                          // nick name parameters.
                          Zy_url = "http://zy.course.example/OpenAuth/LoginV2.aspx?SecretKey=YOUR_SECRET_KEY&Sign=" +
                                  append_time_zy + "&OpenUserId="+OpenUserId+
                                  "&OpenUsername="+OpenUsername+"&OpenUserProvince=北京&OpenNickName="+OpenUsername+"&OperType=2&OperValue=1&OperData=3&IsH5=1";
                          SourceWebAvtivity.start(getActivity(),Zy_url,"填志愿");

                        }else {
                            XToast.info("请先登录");
                        }



                        break;
                    case 2:
                     //做题页面
                        startActivity(new Intent(getActivity(),Answeractivity.class));
                        break;
                    case 3:
                        NewsActivity.start(getActivity());
                        break;
                    case 4:
                        // Live is not available yet. Tapping it only shows a coming-soon toast.
                        XToast.info("敬请期待");
                        break;
                    case 5:
                        // These cases check for a detached fragment before opening a screen, while
                        // the other cases call getActivity without that check.
                        if (getActivity() != null) {
                            SourceSubject.start(getActivity(),"查资料");
                        }
                        break;
                    case 6:
                        if (getActivity() != null) {
                            SourceSubject.start(getActivity(),"同步课");
                        }
                        break;
                    case 7:
                        startActivity(new Intent(getActivity(),InvitationFriend.class));
                        break;
                }
            }
        });
    }
    /**
     * Last apply-page URL built in the click handler. It is kept as a field but read only where it
     * is built.
     */
    private String Zy_url=null;
    /**
     * Working value of the time-based sign. getAppendZy writes the field and also returns it, and
     * the caller assigns the return value back.
     */
    private String append_time_zy=null;
    //把当前时间按固定映射转换成签名字符串
    private String getAppendZy() {
        // Starts from the current time formatted by HelpUtils.timedate, then swaps each digit and
        // separator for a fixed character.
        append_time_zy = HelpUtils.timedate(HelpUtils.getTime());
        // Order matters: 0 becomes Z before 1 becomes 0, so the zeros produced from ones are not
        // turned into Z. Reversing the two steps would map every 1 to Z.
        append_time_zy=append_time_zy.replace("0","Z");
        // Worked example: "10:59" goes to "1Z:59", then "0Z:59", then "0Z:fN" after the five and
        // nine rules, then "0ZDfN" after the colon rule, and finally "0ZDfNA".
        append_time_zy=append_time_zy.replace("1","0");
        append_time_zy=append_time_zy.replace("2","T");
        append_time_zy=append_time_zy.replace("3","t");
        append_time_zy=append_time_zy.replace("4","F");
        append_time_zy=append_time_zy.replace("5","f");
        append_time_zy=append_time_zy.replace("6","S");
        append_time_zy=append_time_zy.replace("7","s");
        append_time_zy=append_time_zy.replace("8","E");
        append_time_zy=append_time_zy.replace("9","N");
        append_time_zy=append_time_zy.replace("-","L");
        append_time_zy=append_time_zy.replace(":","D");
        append_time_zy=append_time_zy.replace(" ","a");
        // A trailing A is always appended after the substitutions.
        append_time_zy+="A";//追加数据
        return append_time_zy;
    }
    /**
     * 轮播图数据
     */
    private void setBanner() {
        // Signed with the same hand-built scheme as the other ts-only requests, but for the
        // carousel endpoint.
        String ts = HelpUtils.getTime();
        String secretkey = "secret=" + SHA256.getSHA256StrJava("http://203.0.113.10:19055/main/carousel") + "&ts=" + ts;
        String sha256StrJava = SHA256.getSHA256StrJava(secretkey);
        OkHttpUtils.get().url("http://203.0.113.10:19055/main/carousel" + "?" + "ts=" + ts + "&sign_code=" + sha256StrJava).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.error(e.getMessage() + "网络出错");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                BannerBean bannerBean = new Gson().fromJson(response.toString(), BannerBean.class);
                                // The field is replaced with the new list while the URLs are
                                // appended to the shared list, which keeps the two lists aligned
                                // only while this load is the first.
                                listBanner = bannerBean.getData();
                                for (int i = 0; i < listBanner.size(); i++) {
                                    listBannerUrl.add(listBanner.get(i).getPic_url());
                                }
                                // Each page gets a new BannerViewHolder from this creator. The
                                // carousel binds page i with listBannerUrl entry i.
                                banner.setPages(listBannerUrl, new MZHolderCreator<BannerViewHolder>() {
                                    @Override
                                    public BannerViewHolder createViewHolder() {
                                        return new BannerViewHolder();
                                    }


                                });

                                //开始轮播
                                banner.start();
                            } else {
                                // A non-2xx status shows the server's message as an error toast,
                                // and the carousel keeps whatever pages it already had.
                                XToast.error("" + successStauts.getMessage());
                            }
                        } catch (Exception e) {
                            XToast.error("网络出错");
                        }
                    }
                });
    }

    //轮播图接口
    public static class BannerViewHolder implements MZViewHolder<String> {

        /**
         * Set in createView. onBind relies on createView having run first for the same holder.
         */
        private ImageView mImageView;

        /**
         * Inflates a fresh banner_item without a parent for each page this holder serves.
         */
        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).
                    inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(final Context context, int i, String data) {
            // Loads the picture at its original pixel size so the callback can read its real
            // aspect ratio. The icon_un_load image is set as the error drawable.
            Glide.with(context).load(data).asBitmap().
                    error(R.mipmap.icon_un_load).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    //按屏幕宽度等比例缩放图片高度
                    if (resource != null) {
                        // Scaling needs the bitmap's own dimensions and not the view's, because
                        // the view has not been sized for this picture yet.
                        int width = resource.getWidth();
                        int height = resource.getHeight();

                        int screenWidth = DeviceUtils.getScreenWidth(context);
                        // Keeps the aspect ratio at full screen width. For example, a 750x300
                        // picture on a 1080-wide screen gives 1080*300/750 = 432. The integer
                        // division drops any fraction.
                        int truHeight = screenWidth * height / width;

                        // The layout params are changed and set back, so the new height takes
                        // effect on the next layout pass.
                        ViewGroup.LayoutParams para = mImageView.getLayoutParams();
                        para.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        para.height = truHeight;
                        mImageView.setLayoutParams(para);
                    }

                    mImageView.setImageBitmap(resource);
                }
            });

        }
    }

    //暂停轮播
    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-scrolling while the page is hidden, and ends the analytics page using the
        // host activity's local class name.
        banner.pause();
        MobclickAgent.onPageEnd(getActivity().getLocalClassName());
    }

    //从新自动播放
    @Override
    public void onResume() {
        // Restarts auto-scrolling and opens the analytics page under this fragment's full class
        // name.
        super.onResume();
        banner.start();
        MobclickAgent.onPageStart(getClass().getName()); //统计页面
    }
    //停止轮播
    @Override
    public void onDestroyView() {
        // The cached view outlives this call, so only the carousel is paused here. Nothing is
        // released, and the same view is reattached in the next onCreateView.
        super.onDestroyView();
        banner.pause();
    }
}
