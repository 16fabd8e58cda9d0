/*
 * Shows the static about-us page from layout activity_about_us_avtivity. initViews only builds a
 * title bar with the about-us title and a left icon that finishes the activity, returning to the
 * screen that opened it; the page has no fragments to set up.
 */
package com.ralratra.course.MyPerson;

import android.os.Bundle;
import android.view.View;

import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.R;

public class AboutUsAvtivity extends BaseAcitivty {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us_avtivity;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        TitleBar mTitleBar = new TitleBar(this);
        mTitleBar.setLeftIco(R.mipmap.icon_right)
                .setTitleText("关于我们")
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void initFragment() {

    }
}
