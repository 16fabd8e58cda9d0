/*
 * Fills the image and title fields of a CatoryAdapter.ViewHolder from its row view, and unbind
 * clears both fields and the target.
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

public class CatoryAdapter$ViewHolder_ViewBinding<T extends CatoryAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CatoryAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivCatory = Utils.findRequiredViewAsType(source, R.id.iv_catory, "field 'ivCatory'", ImageView.class);
    target.tvCatoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_catory_title, "field 'tvCatoryTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCatory = null;
    target.tvCatoryTitle = null;

    this.target = null;
  }
}
