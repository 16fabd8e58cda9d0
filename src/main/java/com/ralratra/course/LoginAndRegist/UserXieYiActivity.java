/*
 * Shows the user agreement screen from layout activity_user_xie_yi, with a title bar whose left
 * icon closes the screen by calling finish.
 */
package com.ralratra.course.LoginAndRegist;

import android.os.Bundle;
import android.view.View;

import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.R;

public class UserXieYiActivity extends BaseAcitivty {



    @Override
    public int getLayoutId() {
        return R.layout.activity_user_xie_yi;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The title bar is configured through chained setters; tapping its left icon finishes the
        // activity and returns to the screen that opened it.
        TitleBar mTitleBar = new TitleBar(this);
        mTitleBar.setTitleText("用户协议")
                .setLeftIco(R.mipmap.icon_right)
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
