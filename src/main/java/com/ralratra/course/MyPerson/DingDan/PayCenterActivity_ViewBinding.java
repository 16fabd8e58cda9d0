/*
 * Connects the pay-center screen's views to the fields of a PayCenterActivity and later releases
 * them. The constructor looks up each view by resource id in the given root view and stores it,
 * typed, into the matching field of the activity. unbind sets every one of those fields back to
 * null and drops the activity reference. Construction must come first, and unbind may run only
 * once, since a second call finds target already null and throws.
 */
package com.ralratra.course.MyPerson.DingDan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralratra.course.R;
import com.ralratra.course.view.MyListView;

public class PayCenterActivity_ViewBinding<T extends PayCenterActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public PayCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.dingdanNum = Utils.findRequiredViewAsType(source, R.id.dingdan_num, "field 'dingdanNum'", TextView.class);
    target.dingdanContent = Utils.findRequiredViewAsType(source, R.id.dingdan_content, "field 'dingdanContent'", TextView.class);
    target.llDigndanContent = Utils.findRequiredViewAsType(source, R.id.ll_digndan_content, "field 'llDigndanContent'", LinearLayout.class);
    target.ivIconRemainPay = Utils.findRequiredViewAsType(source, R.id.iv_icon_remain_pay, "field 'ivIconRemainPay'", ImageView.class);
    target.ivIsSelectRemain = Utils.findRequiredViewAsType(source, R.id.iv_is_select_remain, "field 'ivIsSelectRemain'", ImageView.class);
    target.relaRemainPay = Utils.findRequiredViewAsType(source, R.id.rela_remain_pay, "field 'relaRemainPay'", RelativeLayout.class);
    target.ivIconWxPay = Utils.findRequiredViewAsType(source, R.id.iv_icon_wx_pay, "field 'ivIconWxPay'", ImageView.class);
    target.ivIsSelectWx = Utils.findRequiredViewAsType(source, R.id.iv_is_select_wx, "field 'ivIsSelectWx'", ImageView.class);
    target.relaWxPay = Utils.findRequiredViewAsType(source, R.id.rela_wx_pay, "field 'relaWxPay'", RelativeLayout.class);
    target.zfbIconPay = Utils.findRequiredViewAsType(source, R.id.zfb_icon_pay, "field 'zfbIconPay'", ImageView.class);
    target.ivIsSelectZfb = Utils.findRequiredViewAsType(source, R.id.iv_is_select_zfb, "field 'ivIsSelectZfb'", ImageView.class);
    target.confimPayMoney = Utils.findRequiredViewAsType(source, R.id.confim_pay_money, "field 'confimPayMoney'", TextView.class);
    target.rela_zfb_pay = Utils.findRequiredViewAsType(source, R.id.rela_zfb_pay, "field 'rela_zfb_pay'", RelativeLayout.class);
    target.lv_is_use_youhui = Utils.findRequiredViewAsType(source, R.id.lv_is_use_youhui, "field 'lv_is_use_youhui'", MyListView.class);
    target.dingdan_money = Utils.findRequiredViewAsType(source, R.id.dingdan_money, "field 'dingdan_money'", TextView.class);
    target.mCustomEmptyView = Utils.findRequiredViewAsType(source, R.id.mCustomEmptyView, "field 'mCustomEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise act on a binding that is already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dingdanNum = null;
    target.dingdanContent = null;
    target.llDigndanContent = null;
    target.ivIconRemainPay = null;
    target.ivIsSelectRemain = null;
    target.relaRemainPay = null;
    target.ivIconWxPay = null;
    target.ivIsSelectWx = null;
    target.relaWxPay = null;
    target.zfbIconPay = null;
    target.ivIsSelectZfb = null;
    target.confimPayMoney = null;
    target.rela_zfb_pay = null;
    target.lv_is_use_youhui = null;
    target.dingdan_money = null;
    target.mCustomEmptyView = null;

    // Dropping the reference lets the activity be collected, and it marks this binding as cleared
    // for the check above.
    this.target = null;
  }
}
