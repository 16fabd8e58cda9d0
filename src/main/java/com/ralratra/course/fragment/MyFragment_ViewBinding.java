/*
 * Connects each @BindView field of MyFragment to its view in the inflated layout and clears those
 * fields again on unbind. ButterKnife.bind in MyFragment finds this class by its name and returns
 * an instance of it, which MyFragment keeps as its Unbinder. The constructor looks every view up
 * by resource id and checks its type. unbind sets the same fields back to null and then drops the
 * target, so it can run only once.
 */
package com.ralratra.course.fragment;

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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic in T so a subclass of MyFragment can be bound through the same code.
 */
public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind, which is what the guard in unbind
   * tests.
   */
  protected T target;

  @UiThread
  public MyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.ivPersonAvatar = Utils.findRequiredViewAsType(source, R.id.iv_person_avatar, "field 'ivPersonAvatar'", CircleImageView.class);
    target.personName = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'personName'", TextView.class);
    target.personPhone = Utils.findRequiredViewAsType(source, R.id.person_phone, "field 'personPhone'", TextView.class);
    target.llNamePhone = Utils.findRequiredViewAsType(source, R.id.ll_name_phone, "field 'llNamePhone'", LinearLayout.class);
    target.onceLoginRegis = Utils.findRequiredViewAsType(source, R.id.once_login_regis, "field 'onceLoginRegis'", TextView.class);
    target.relaLoginRegist = Utils.findRequiredViewAsType(source, R.id.rela_login_regist, "field 'relaLoginRegist'", RelativeLayout.class);
    target.ivClass = Utils.findRequiredViewAsType(source, R.id.iv_class, "field 'ivClass'", ImageView.class);
    target.relaMyClass = Utils.findRequiredViewAsType(source, R.id.rela_my_class, "field 'relaMyClass'", RelativeLayout.class);
    target.ivDingdan = Utils.findRequiredViewAsType(source, R.id.iv_dingdan, "field 'ivDingdan'", ImageView.class);
    target.relaMyDingdan = Utils.findRequiredViewAsType(source, R.id.rela_my_dingdan, "field 'relaMyDingdan'", RelativeLayout.class);
    target.ivYouhuijuan = Utils.findRequiredViewAsType(source, R.id.iv_youhuijuan, "field 'ivYouhuijuan'", ImageView.class);
    target.relaMyYouhuijuan = Utils.findRequiredViewAsType(source, R.id.rela_my_youhuijuan, "field 'relaMyYouhuijuan'", RelativeLayout.class);
    target.ivAttentionTeacher = Utils.findRequiredViewAsType(source, R.id.iv_attention_teacher, "field 'ivAttentionTeacher'", ImageView.class);
    target.relaAttentionTeacher = Utils.findRequiredViewAsType(source, R.id.rela_attention_teacher, "field 'relaAttentionTeacher'", RelativeLayout.class);
    target.ivCollection = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    target.relaMyFavorite = Utils.findRequiredViewAsType(source, R.id.rela_my_favorite, "field 'relaMyFavorite'", RelativeLayout.class);
    target.ivRecommendPrase = Utils.findRequiredViewAsType(source, R.id.iv_recommend_prase, "field 'ivRecommendPrase'", ImageView.class);
    target.relaRecommendPrase = Utils.findRequiredViewAsType(source, R.id.rela_recommend_prase, "field 'relaRecommendPrase'", RelativeLayout.class);
    target.ivHelpSet = Utils.findRequiredViewAsType(source, R.id.iv_help_set, "field 'ivHelpSet'", ImageView.class);
    // rela_login_regist, which MyFragment assigns itself in setView, is not bound here; only
    // annotated fields are.
    target.rela_often_answer = Utils.findRequiredViewAsType(source, R.id.rela_often_answer, "field 'rela_often_answer'", RelativeLayout.class);
    target.ivAccountSafe = Utils.findRequiredViewAsType(source, R.id.iv_account_safe, "field 'ivAccountSafe'", ImageView.class);
    target.relaAccountSafe = Utils.findRequiredViewAsType(source, R.id.rela_account_safe, "field 'relaAccountSafe'", RelativeLayout.class);
    target.ivSet = Utils.findRequiredViewAsType(source, R.id.iv_set, "field 'ivSet'", ImageView.class);
    target.relaMySet = Utils.findRequiredViewAsType(source, R.id.rela_my_set, "field 'relaMySet'", RelativeLayout.class);
    target.rela_ideal_moeny = Utils.findRequiredViewAsType(source, R.id.rela_ideal_moeny, "field 'rela_ideal_moeny'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPersonAvatar = null;
    target.personName = null;
    target.personPhone = null;
    target.llNamePhone = null;
    target.onceLoginRegis = null;
    target.relaLoginRegist = null;
    target.ivClass = null;
    target.relaMyClass = null;
    target.ivDingdan = null;
    target.relaMyDingdan = null;
    target.ivYouhuijuan = null;
    target.relaMyYouhuijuan = null;
    target.ivAttentionTeacher = null;
    target.relaAttentionTeacher = null;
    target.ivCollection = null;
    target.relaMyFavorite = null;
    target.ivRecommendPrase = null;
    target.relaRecommendPrase = null;
    target.ivHelpSet = null;
    target.rela_often_answer = null;
    target.ivAccountSafe = null;
    target.relaAccountSafe = null;
    target.ivSet = null;
    target.relaMySet = null;
    target.rela_ideal_moeny = null;

    // Cleared last, after the fields, so the guard above fires on any later call.
    this.target = null;
  }
}
