/*
 * Butter Knife binder: the constructor finds the order list view and scroll view inside source and
 * assigns them to the target's fields, and unbind sets those fields back to null.
 */
package com.ralratra.course.MyPerson.DingDan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralratra.course.R;
import com.ralratra.course.view.NoScrollListView;

public class DingDanList_ViewBinding<T extends DingDanList> implements Unbinder {
  protected T target;

  @UiThread
  public DingDanList_ViewBinding(T target, View source) {
    this.target = target;

    target.dingdanLv = Utils.findRequiredViewAsType(source, R.id.dingdan_lv, "field 'dingdanLv'", NoScrollListView.class);
    target.XScrollView = Utils.findRequiredViewAsType(source, R.id.XScrollView, "field 'XScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dingdanLv = null;
    target.XScrollView = null;

    this.target = null;
  }
}
