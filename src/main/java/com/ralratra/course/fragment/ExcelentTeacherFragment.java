/*
 * Builds the teacher tab page: a ViewPager of per-subject list fragments, a tab strip above it,
 * and a search icon that opens SearchActivity. The inflated view is cached in a field and built
 * only once. setView finds the widgets, then lazyLoad fills the shared title list, creates one
 * fragment per title and binds the tab strip to the pager. Titles and fragments are paired by
 * index, so the order of title_list sets both the tab labels and the subject each fragment
 * receives. onResume and onPause report page start and end to the analytics agent.
 */
package com.ralratra.course.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralratra.course.MagicIndicator.MagicIndicator;
import com.ralratra.course.MagicIndicator.ViewPagerHelper;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.CommonNavigator;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ralratra.course.R;
import com.ralratra.course.Search.SearchActivity;
import com.ralratra.course.adapter.TabFragmentPagerAdapter;
import com.ralratra.course.ext.ScaleTransitionPagerTitleView;
import com.ralratra.course.fragment.ExcelentTeacherPakege.ExcellentTeachercommenFragment;

import java.util.ArrayList;
import java.util.List;

public class ExcelentTeacherFragment extends Fragment {
    /**
     * Static, so it outlives the fragment and is shared by every instance. lazyLoad fills it only
     * while it is empty, so a new instance does not add the titles twice.
     */
    public static List<String> title_list = new ArrayList<>();
    /**
     * Holds one fragment per title, in title order, and is passed to the pager adapter together
     * with title_list.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    View view;

    RelativeLayout rela_change_class;

    private TabFragmentPagerAdapter adapter;
    MagicIndicator homeMagicIndicator;
    ViewPager homeViewPager;
    TextView teacher;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Inflating, binding and loading happen only on the first call. Later calls return the
            // cached view, so the pager and its child fragments are kept.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_layout, null);
                setView(view);
                lazyLoad();
            } else {
              // reuse the cached view; detach it from its old parent first
              ViewGroup parent = (ViewGroup) view.getParent();
                // A View can have only one parent, so returning it while it is still attached
                // would make the new container throw when adding it.
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        } catch (Exception e) {
            Log.e("bbbb",e.getMessage());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());

    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
    private void setView(View view) {
        teacher=(TextView)view.findViewById(R.id.teacher);
        rela_change_class=(RelativeLayout)view.findViewById(R.id.rela_change_class);
        homeViewPager=(ViewPager)view.findViewById(R.id.home_view_pager);
        homeMagicIndicator =(MagicIndicator)view.findViewById(R.id.home_magic_indicator);
        teacher.setText("名师");
        view.findViewById(R.id.iv_rightIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        view.findViewById(R.id.icon_ercode).setVisibility(View.GONE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }
    }

    public void lazyLoad() {
        // Only the first instance fills the list; its ten titles produce ten fragments and ten
        // tabs.
        if (title_list.size() == 0) {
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
        setCommentFragment();
        initMagicIndicator();
    }

    private void initMagicIndicator() {

        homeMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return title_list == null ? 0 : title_list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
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
                BezierPagerIndicator indicator = new BezierPagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.App_theme));
                return indicator;
            }
        });
        homeMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(homeMagicIndicator, homeViewPager);
        // Keeps three pages on each side of the current one alive, so nearby subject lists are not
        // recreated while swiping.
        homeViewPager.setOffscreenPageLimit(3);
    }
    /**
     * Each fragment receives its title as the tag_subject argument, which is how a page knows
     * which subject to show.
     */
    private void setCommentFragment() {
        try {
            for (int i = 0; i < title_list.size(); i++) {
                ExcellentTeachercommenFragment taskCommenFragment = new ExcellentTeachercommenFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag_subject", String.valueOf(title_list.get(i)));
                taskCommenFragment.setArguments(bundle);
                this.addFragment(taskCommenFragment);
            }
            // With no titles there is nothing to page through, so no adapter is created.
            if (fragmentList.size() == 0) return;
            // The adapter is created once. Because the view is cached, this method normally runs
            // once per instance, and the else branch only notifies the existing adapter.
            if (adapter == null) {
                adapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragmentList,title_list);
                homeViewPager.setAdapter(adapter);
                homeViewPager.setOffscreenPageLimit(3);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e("aaaaa",e.getMessage());
        }
    }

    private void addFragment(Fragment fragment) {
        this.fragmentList.add(fragment);

    }

}
