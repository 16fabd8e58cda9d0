/*
 * Binds DingDanDetail's view fields. The constructor looks up each id in source and assigns the
 * view to the matching field of target, and unbind sets all eleven back to null.
 * findRequiredViewAsType fails with the field's name when an id is missing or its view has another
 * type. unbind may run only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.ralratra.course.MyPerson.DingDan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralratra.course.R;

public class DingDanDetail_ViewBinding<T extends DingDanDetail> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  protected T target;

  @UiThread
  public DingDanDetail_ViewBinding(T target, View source) {
    this.target = target;

    target.classPic = Utils.findRequiredViewAsType(source, R.id.class_pic, "field 'classPic'", ImageView.class);
    target.className = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'className'", TextView.class);
    target.teacehrName = Utils.findRequiredViewAsType(source, R.id.teacehr_name, "field 'teacehrName'", TextView.class);
    target.classPrice = Utils.findRequiredViewAsType(source, R.id.class_price, "field 'classPrice'", TextView.class);
    target.dingdanStatus = Utils.findRequiredViewAsType(source, R.id.dingdan_status, "field 'dingdanStatus'", TextView.class);
    target.dingdanPayComment = Utils.findRequiredViewAsType(source, R.id.dingdan_pay_comment, "field 'dingdanPayComment'", TextView.class);
    target.class_time_order = Utils.findRequiredViewAsType(source, R.id.class_time_order, "field 'class_time_order'", TextView.class);
    target.class_status_pay = Utils.findRequiredViewAsType(source, R.id.class_status_pay, "field 'class_status_pay'", TextView.class);
    target.need_price = Utils.findRequiredViewAsType(source, R.id.need_price, "field 'need_price'", TextView.class);
    target.ll_dingdan = Utils.findRequiredViewAsType(source, R.id.ll_dingdan, "field 'll_dingdan'", LinearLayout.class);
    target.class_pic_group = Utils.findRequiredViewAsType(source, R.id.class_pic_group, "field 'class_pic_group'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.classPic = null;
    target.className = null;
    target.teacehrName = null;
    target.classPrice = null;
    target.dingdanStatus = null;
    target.dingdanPayComment = null;
    target.class_time_order = null;
    target.class_status_pay = null;
    target.need_price = null;
    target.ll_dingdan = null;
    target.class_pic_group = null;

    // Drops the activity reference so that this binding no longer holds it.
    this.target = null;
  }
}
