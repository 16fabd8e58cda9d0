/*
 * Binds and releases the three TextViews of MyExpandableListView.ViewHolderChild for ButterKnife.
 * The constructor finds each view by id in the row view and stores it on the holder. unbind clears
 * those fields and the target, so a second unbind throws IllegalStateException.
 */
package com.ralratra.course.VideoPackage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralratra.course.R;

public class MyExpandableListView$ViewHolderChild_ViewBinding<T extends MyExpandableListView.ViewHolderChild> implements Unbinder {
  protected T target;

  @UiThread
  public MyExpandableListView$ViewHolderChild_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from the row layout.
    target.completed = Utils.findRequiredViewAsType(source, R.id.completed, "field 'completed'", TextView.class);
    target.isFree = Utils.findRequiredViewAsType(source, R.id.isFree, "field 'isFree'", TextView.class);
    target.classChildName = Utils.findRequiredViewAsType(source, R.id.class_child_name, "field 'classChildName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.completed = null;
    target.isFree = null;
    target.classChildName = null;

    this.target = null;
  }
}
