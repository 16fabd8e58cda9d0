/*
 * Supplies fragments and tab titles to a ViewPager, taking the page count from the title list.
 */
package com.ralratra.course.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> listTask;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> listTask) {
        super(fm);
        this.fragmentList = fragmentList;
        this.listTask = listTask;
    }

    @Override
    public Fragment getItem(int position) {

        // An empty fragment list yields null; otherwise the position must be valid for both lists,
        // since getCount uses the title list.
        return fragmentList.size() != 0 ? fragmentList.get(position) : null;
    }

    @Override
    public int getCount() {
        return listTask.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTask.get(position);
    }
}
