/*
 * Butter Knife binding for SourceAdapter.ViewHolder: the constructor fills its image and title
 * fields from the row view, and unbind clears them.
 */
package com.ralratra.course.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralratra.course.R;

public class SourceAdapter$ViewHolder_ViewBinding<T extends SourceAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SourceAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.ivCatory = Utils.findRequiredViewAsType(source, R.id.iv_catory, "field 'ivCatory'", ImageView.class);
    target.tvCatoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_catory_title, "field 'tvCatoryTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCatory = null;
    target.tvCatoryTitle = null;

    this.target = null;
  }
}
