/*
 * Butter Knife binding for SynchronousAdapter.ViewHolder: the constructor looks up the cover
 * image, three text views and the clickable container in the row view, and unbind clears all five
 * fields.
 */
package com.ralratra.course.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralratra.course.R;

public class SynchronousAdapter$ViewHolder_ViewBinding<T extends SynchronousAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SynchronousAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not of the expected type, so the row
    // layout must contain all five ids.
    target.itemBairiCover = Utils.findRequiredViewAsType(source, R.id.item_bairi_cover, "field 'itemBairiCover'", ImageView.class);
    target.bairiInstruction = Utils.findRequiredViewAsType(source, R.id.bairi_instruction, "field 'bairiInstruction'", TextView.class);
    target.bairiTeacher = Utils.findRequiredViewAsType(source, R.id.bairi_teacher, "field 'bairiTeacher'", TextView.class);
    target.bairiClassPrice = Utils.findRequiredViewAsType(source, R.id.bairi_class_price, "field 'bairiClassPrice'", TextView.class);
    target.module_item_view = Utils.findRequiredViewAsType(source, R.id.module_item_view, "field 'module_item_view'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is cleared last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemBairiCover = null;
    target.bairiInstruction = null;
    target.bairiTeacher = null;
    target.bairiClassPrice = null;
    target.module_item_view = null;

    this.target = null;
  }
}
