package com.ralratra.course.Base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout, binds its views, then lets the screen set itself up.
 */
public abstract class BaseAcitivty extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        initFragment();
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initFragment();

    /**
     * Hook for screens with pull-to-refresh; they override it and call it themselves.
     */
    public void initRefreshLayout() {
    }
}
