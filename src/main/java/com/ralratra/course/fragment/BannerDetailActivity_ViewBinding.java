/*
 * Looks up the activity's RecyclerView and SwipeRefreshLayout in a view tree and stores them in
 * the target's fields, then sets them back to null on unbind. The constructor must run before the
 * target touches either field, and unbind can succeed only once.
 */
package com.ralratra.course.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralratra.course.R;

/**
 * Binds the @BindView fields of BannerDetailActivity, written by hand in the form ButterKnife generates.
 */
public class BannerDetailActivity_ViewBinding<T extends BannerDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how unbind detects a second call
   * and refuses it.
   */
  protected T target;

  @UiThread
  public BannerDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
