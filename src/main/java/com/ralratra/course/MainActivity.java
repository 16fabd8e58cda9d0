/*
 * Switches the main screen between four tab fragments in one container. Each fragment is created
 * the first time its tab is chosen and is only hidden or shown after that. Tab clicks, the
 * start-up call and the EventBus jump to the teacher tab all go through showTab, which handles all
 * four tabs in one transaction. The EventBus subscription opened in initViews stays open until
 * onDestroy.
 */
package com.ralratra.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.fragment.ExcelentTeacherFragment;
import com.ralratra.course.fragment.HomeFragment;
import com.ralratra.course.fragment.MustClassFragment;
import com.ralratra.course.fragment.MyFragment;
import com.ralratra.course.fragment.homeFragmentPakege.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: four tabs (首页, 名师, 我的课程, 我的), each a fragment added when first chosen and
 * then shown or hidden.
 */
public class MainActivity extends BaseAcitivty {

    /**
     * Prefix of the fragment tags: tab i is stored under TAB_TAG + i, so the teacher tab is
     * "tab1".
     */
    private static final String TAB_TAG = "tab";
    /**
     * The order of this array fixes the index that showTab, newTab and the event handler use: 0
     * home, 1 teacher, 2 courses, 3 me.
     */
    private TextView[] tabs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_teacher),
                (TextView) findViewById(R.id.tab_class), (TextView) findViewById(R.id.tab_me)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so that each anonymous listener keeps its own index
            // instead of the loop variable.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        // Registered here and unregistered in onDestroy; these two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initFragment() {
        showTab(0);
    }

    /**
     * Because fragments are found by tag instead of held in fields, a fragment already in the
     * manager is shown again and not added a second time. For index 2 when only "tab0" exists:
     * tab0 is hidden, tabs 1 and 3 are skipped, tab2 is added, and one commit applies all of it.
     */
    private void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = manager.findFragmentByTag(TAB_TAG + i);
            tabs[i].setSelected(i == index);
            if (i != index) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            } else if (fragment == null) {
                transaction.add(R.id.main_container, newTab(i), TAB_TAG + i);
            } else {
                transaction.show(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * Any index other than 0, 1 or 2 falls to the default and yields the 我的 fragment.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new ExcelentTeacherFragment();
            case 2:
                return new MustClassFragment();
            default:
                return new MyFragment();
        }
    }

    /**
     * The home grid's 找名师 asks for the teacher tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Any other message, or a null one, leaves the tabs unchanged.
        if ("findTeacher".equals(event.getMessgae())) {
            showTab(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
