/*
 * Fills the four view fields of a BaiRiAdapter.ViewHolder from an inflated row and clears them
 * again on unbind. ButterKnife.bind in the holder's constructor reaches this class by the holder's
 * class name. The constructor runs the lookups, and unbind may be called once afterwards.
 */
package com.ralratra.course.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralratra.course.R;
import com.ralratra.course.view.MyGridView;

public class BaiRiAdapter$ViewHolder_ViewBinding<T extends BaiRiAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BaiRiAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the field type. A missing
    // required view makes it throw, with the field named in the message.
    target.lv_bairi_chongci = Utils.findRequiredViewAsType(source, R.id.lv_bairi_chongci, "field 'lv_bairi_chongci'", MyGridView.class);
    target.title_module = Utils.findRequiredViewAsType(source, R.id.title_module, "field 'title_module'", TextView.class);
    target.tv_see_more = Utils.findRequiredViewAsType(source, R.id.tv_see_more, "field 'tv_see_more'", TextView.class);
    target.ll_top_title = Utils.findRequiredViewAsType(source, R.id.ll_top_title, "field 'll_top_title'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_bairi_chongci = null;
    target.title_module = null;
    target.tv_see_more = null;
    target.ll_top_title = null;

    this.target = null;
  }
}
