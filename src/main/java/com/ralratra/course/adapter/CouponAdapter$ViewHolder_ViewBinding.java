/*
 * Binds the nine views of a coupon row into a CouponAdapter.ViewHolder: six image and text fields
 * for the coupon details, the tvUseAtOnce text view, and the selection RelativeLayout with its
 * check image. The constructor looks each one up under the row view, and unbind nulls all of them
 * and the target.
 */
package com.ralratra.course.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralratra.course.R;

public class CouponAdapter$ViewHolder_ViewBinding<T extends CouponAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CouponAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivYouhuiIsUse = Utils.findRequiredViewAsType(source, R.id.iv_youhui_is_use, "field 'ivYouhuiIsUse'", ImageView.class);
    target.youhuiMoney = Utils.findRequiredViewAsType(source, R.id.youhui_money, "field 'youhuiMoney'", TextView.class);
    target.fullAvaliable = Utils.findRequiredViewAsType(source, R.id.full_avaliable, "field 'fullAvaliable'", TextView.class);
    target.tvYouhuiType = Utils.findRequiredViewAsType(source, R.id.tv_youhui_type, "field 'tvYouhuiType'", TextView.class);
    target.ivDataIsUse = Utils.findRequiredViewAsType(source, R.id.iv_data_is_use, "field 'ivDataIsUse'", ImageView.class);
    target.tvDataUse = Utils.findRequiredViewAsType(source, R.id.tv_data_use, "field 'tvDataUse'", TextView.class);
    target.tvUseAtOnce = Utils.findRequiredViewAsType(source, R.id.tv_use_at_once, "field 'tvUseAtOnce'", TextView.class);
    // The last two lookups fill the selection container and its check image. CouponAdapter shows
    // these only when its isvalid flag is true.
    target.rela_coupon_is_select = Utils.findRequiredViewAsType(source, R.id.rela_coupon_is_select, "field 'rela_coupon_is_select'", RelativeLayout.class);
    target.pay_is_use_coupon = Utils.findRequiredViewAsType(source, R.id.pay_is_use_coupon, "field 'pay_is_use_coupon'", ImageView.class);
  }

  /**
   * Overrides must call this through super so every field, not only their own, is released. It can
   * run once per instance.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivYouhuiIsUse = null;
    target.youhuiMoney = null;
    target.fullAvaliable = null;
    target.tvYouhuiType = null;
    target.ivDataIsUse = null;
    target.tvDataUse = null;
    target.tvUseAtOnce = null;
    target.rela_coupon_is_select = null;
    target.pay_is_use_coupon = null;

    this.target = null;
  }
}
