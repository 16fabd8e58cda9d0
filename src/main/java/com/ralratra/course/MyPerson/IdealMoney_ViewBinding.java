/*
 * Butter Knife binding for IdealMoney. The constructor looks up each annotated view in source by
 * its id and assigns it to the matching field; unbind clears those fields and the target
 * reference. The string passed with each lookup names the field in the error raised when a view is
 * missing or has the wrong type.
 */
package com.ralratra.course.MyPerson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralratra.course.R;

public class IdealMoney_ViewBinding<T extends IdealMoney> implements Unbinder {
  protected T target;

  @UiThread
  public IdealMoney_ViewBinding(T target, View source) {
    this.target = target;

    target.rela_zfb_pay = Utils.findRequiredViewAsType(source, R.id.rela_zfb_pay, "field 'rela_zfb_pay'", RelativeLayout.class);
    target.iv_is_select_wx = Utils.findRequiredViewAsType(source, R.id.iv_is_select_wx, "field 'iv_is_select_wx'", ImageView.class);
    target.iv_is_select_zfb = Utils.findRequiredViewAsType(source, R.id.iv_is_select_zfb, "field 'iv_is_select_zfb'", ImageView.class);
    target.rela_wx_pay = Utils.findRequiredViewAsType(source, R.id.rela_wx_pay, "field 'rela_wx_pay'", RelativeLayout.class);
    target.myIdealMoney = Utils.findRequiredViewAsType(source, R.id.my_ideal_money, "field 'myIdealMoney'", TextView.class);
    target.inputChongzhiMoney = Utils.findRequiredViewAsType(source, R.id.input_chongzhi_money, "field 'inputChongzhiMoney'", EditText.class);
    target.comfimChongzhi = Utils.findRequiredViewAsType(source, R.id.comfim_chongzhi, "field 'comfimChongzhi'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to its views once the binding is
    // released.
    target.rela_zfb_pay = null;
    target.iv_is_select_wx = null;
    target.iv_is_select_zfb = null;
    target.rela_wx_pay = null;
    target.myIdealMoney = null;
    target.inputChongzhiMoney = null;
    target.comfimChongzhi = null;

    this.target = null;
  }
}
