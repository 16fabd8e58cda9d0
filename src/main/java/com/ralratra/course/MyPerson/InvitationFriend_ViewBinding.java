/*
 * Butter Knife binding for InvitationFriend. The constructor finds the three annotated views in
 * source by id and assigns them, failing with the field's name if one is absent; unbind clears
 * them.
 */
package com.ralratra.course.MyPerson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralratra.course.R;

public class InvitationFriend_ViewBinding<T extends InvitationFriend> implements Unbinder {
  protected T target;

  @UiThread
  public InvitationFriend_ViewBinding(T target, View source) {
    this.target = target;

    target.invite_num = Utils.findRequiredViewAsType(source, R.id.invite_num, "field 'invite_num'", TextView.class);
    target.getYouhuiLl = Utils.findRequiredViewAsType(source, R.id.get_youhui_ll, "field 'getYouhuiLl'", LinearLayout.class);
    target.get_coupon_size = Utils.findRequiredViewAsType(source, R.id.get_coupon_size, "field 'get_coupon_size'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.invite_num = null;
    target.getYouhuiLl = null;
    target.get_coupon_size = null;

    this.target = null;
  }
}
