/*
 * Builds the home screen: a strip of subject tabs bound to a pager of course pages, plus a search
 * button and a QR-code scan button. The layout is inflated and wired once. That first pass
 * registers for events and builds one page per entry of the static title list: a recommendation
 * page first, then a subject page for every other title. A scan result comes back through
 * onActivityResult and is checked with a signed request; on a 2xx status the player opens with the
 * scanned text. An "ok" event replaces the title list from the cache.
 */
package com.ralratra.course.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MagicIndicator.MagicIndicator;
import com.ralratra.course.MagicIndicator.ViewPagerHelper;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.CommonNavigator;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.Search.SearchActivity;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.adapter.TabFragmentPagerAdapter;
import com.ralratra.course.ext.ScaleTransitionPagerTitleView;
import com.ralratra.course.fragment.homeFragmentPakege.Event;
import com.ralratra.course.fragment.homeFragmentPakege.ExcellentcommenFragment;
import com.ralratra.course.fragment.homeFragmentPakege.RecommendFragment;
import com.ralratra.course.util.CacheUtils;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页主界面
 */
public class HomeFragment extends Fragment {

    RelativeLayout rela_change_class;
    View view;
    ViewPager homeViewPager;
    MagicIndicator homeMagicIndicator;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Static, so every HomeFragment instance shares one title list; both the tab-strip adapter and
     * the pager adapter read from it.
     */
    public static List<String> title_list = new ArrayList<>();

    private TabFragmentPagerAdapter adapter;
    /**
     * Links the scanner launch in setView to the check in onActivityResult.
     */
    public static final int REQUEST_CODE = 111;
    /**
     * Keeps the last scanned text so the asynchronous response callback in getDeitalSuccess can
     * hand it to the player.
     */
    String result;
    boolean isFirstLoad;
    String ClassNameChange;
    String className;
    Gson gson = new Gson();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is cached in the field. When the view is requested again, it is
        // detached from its previous parent before being returned, because Android refuses to add
        // a view that already has a parent. Setup and lazyLoad run only on the first inflation.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_layout, null);
            setView(view);
            lazyLoad();
        } else {
            ViewGroup group = (ViewGroup) view.getParent();
            if (group != null) {
                group.removeView(view);
            }
        }

        return view;
    }

    private void setView(View view) {

        rela_change_class = (RelativeLayout) view.findViewById(R.id.rela_change_class);
        homeViewPager = (ViewPager) view.findViewById(R.id.home_view_pager);
        homeMagicIndicator = (MagicIndicator) view.findViewById(R.id.home_magic_indicator);
        // The search icon opens the search screen.
        view.findViewById(R.id.iv_rightIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));

            }
        });

        // The scan icon opens the QR scanner and waits for its result under REQUEST_CODE.
        view.findViewById(R.id.icon_ercode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

    }

    /**
     * 友盟统计
     */

    @Override
    public void onResume() {
        super.onResume();

        //友盟统计
        MobclickAgent.onResume(getActivity());
        // Page tracking for analytics, keyed by this fragment's class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();

        //友盟统计
        MobclickAgent.onPageEnd(getActivity().getLocalClassName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result_type of 1 carries the decoded text in result_string and triggers a lookup; 2
        // means decoding failed and shows a toast. A missing intent, missing extras or any other
        // type is ignored.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.getInt("result_type") == 1) {
                        result = bundle.getString("result_string");
                        getDeitalSuccess(result);
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(MyApp.context, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * 扫码获取到课程信息
     */
    private void getDeitalSuccess(String qr_code) {
        // TreeMap iterates in sorted key order, so the parameters reach Http_Param.param in a
        // fixed order: qr_code, secret, ts, and then user_id when present.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("qr_code", qr_code);
        // The secret is the SHA-256 of the endpoint URL, and ts is the current time from
        // HelpUtils.
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/course/detail"));
        param.put("ts", HelpUtils.getTime());
        // user_id is sent only when someone is logged in; anonymous scans are signed without it.
        if (MyApp.loginUserBean != null) {
            param.put("user_id", "" + MyApp.loginUserBean.getData().getUser().getId());
        }
        // The signature covers every parameter, secret and ts included. The query string is then
        // built from Http_Param.remove_param(param), with the signature appended as sign_code.
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils.get()
                .url("http://203.0.113.10:19055/course/detail?" + remove_ts_secret + "&sign_code=" + sign_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.info(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            // Success is decided by the decimal text of the status. For example,
                            // 200 and 204 pass, while 404 falls through to the server's message.
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                MediaPlayActivity.start(getActivity(), result);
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
     * Called only from the first onCreateView. It registers for events, then builds the tabs and
     * pages.
     */
    public void lazyLoad() {
        EventBus.getDefault().register(this);                    //注册EventBus
        initRefreshLayout();
        isFirstLoad = true;

    }

    /**
     * 切换科目后重新读取缓存的科目列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Only an event whose message is "ok" is acted on. If the cached ClassNameChange JSON is
        // non-empty, both lists are cleared and the JSON is parsed into a new ArrayList of titles.
        if (event.getMessgae().equals("ok")) {
            ClassNameChange = CacheUtils.getString(getActivity(), "ClassNameChange", null);
            if (ClassNameChange != null && ClassNameChange.length() > 0) {
                title_list.clear();
                fragmentList.clear();
                title_list = gson.fromJson(ClassNameChange, new TypeToken<ArrayList<String>>() {
                }.getType());

            }
        }
    }

    public void initRefreshLayout() {

        // Defaults are used only when the shared list is empty, so a list already filled by an
        // earlier instance or by onEvent is kept.
        if(title_list.size() == 0){
            title_list.add("推荐");
            title_list.add("数学");
            title_list.add("语文");
            title_list.add("英语");
            title_list.add("政治");
            title_list.add("生物");
            title_list.add("历史");
            title_list.add("地理");
            title_list.add("化学");
            title_list.add("物理");
        }

        // The pages and the pager adapter are set up first, and only then is the tab strip built
        // and bound to the pager.
        setCommentFragment();
        initMagicIndicator();
    }


    private void initMagicIndicator() {
        homeMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports zero tabs if the list is null.
                return title_list == null ? 0 : title_list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Each tab shows the title at its index, and tapping it moves the pager to that
                // same index.
                simplePagerTitleView.setText(title_list.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The sliding indicator under the selected tab uses the app theme color.
                BezierPagerIndicator indicator = new BezierPagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.App_theme));
                return indicator;
            }
        });
        homeMagicIndicator.setNavigator(commonNavigator);
        // Binds the strip and the pager so that swiping pages updates the selected tab.
        ViewPagerHelper.bind(homeMagicIndicator, homeViewPager);
    }

    /**
     * Builds one page per title. Index 0 gets a RecommendFragment; each other index gets an
     * ExcellentcommenFragment whose tag_subject argument is that title. With the ten defaults this
     * gives one recommendation page and nine subject pages, and index 1 receives the second title.
     */
    private void setCommentFragment() {
        for (int i = 0; i < title_list.size(); i++) {
            if (i == 0) {
                RecommendFragment recommendFragment = new RecommendFragment();
                addFragment(recommendFragment);
            } else {
                ExcellentcommenFragment taskCommenFragment = new ExcellentcommenFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag_subject", String.valueOf(title_list.get(i)));
                taskCommenFragment.setArguments(bundle);
                addFragment(taskCommenFragment);
            }
        }

        // The adapter is created once with the fragment and title lists; later calls only notify
        // it. If there are no titles, the pager is left without an adapter.
        if (fragmentList.size() != 0) {
            if (adapter == null) {
                adapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragmentList, title_list);
                homeViewPager.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }


    private void addFragment(Fragment fragment) {
        fragmentList.add(fragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Balances the registration done in lazyLoad.
        EventBus.getDefault().unregister(this);//解绑EventBus

    }


}
