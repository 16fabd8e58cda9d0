/*
 * Wires the views of a ClassDetailFragment's inflated layout into that fragment's fields, and
 * clears them again. The constructor looks up each view by its resource id inside the source view
 * and assigns it, cast to the expected widget class, to the matching field on the target. unbind
 * then sets those same fields to null and drops the target reference. The binding must be built
 * before the fields are read. unbind can succeed only once, because a second call finds target
 * null and throws.
 */
package com.ralratra.course.VideoPackage.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralratra.course.R;

public class ClassDetailFragment_ViewBinding<T extends ClassDetailFragment> implements Unbinder {
    /**
     * Kept until unbind so the same fields can be cleared; once it is null, the binding counts as
     * spent.
     */
    protected T target;
    @UiThread
    public ClassDetailFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.ll_source_class = Utils.findRequiredViewAsType(source, R.id.ll_source_class, "field 'll_source_class'", LinearLayout.class);
        target.tv_source_class = Utils.findRequiredViewAsType(source, R.id.tv_source_class, "field 'tv_source_class'", TextView.class);
        target.classType = Utils.findRequiredViewAsType(source, R.id.class_type, "field 'classType'", TextView.class);

        target.classDetailCourseName = Utils.findRequiredViewAsType(source, R.id.class_detail_course_name, "field 'classDetailCourseName'", TextView.class);
        target.classDetaiPrice = Utils.findRequiredViewAsType(source, R.id.class_detai_price, "field 'classDetaiPrice'", TextView.class);
        target.classDetailStudyNumber = Utils.findRequiredViewAsType(source, R.id.class_detail_study_number, "field 'classDetailStudyNumber'", TextView.class);
        target.ivClassDetailAttention = Utils.findRequiredViewAsType(source, R.id.iv_class_detail_attention, "field 'ivClassDetailAttention'", ImageView.class);
        target.ivClassDetailFavorite = Utils.findRequiredViewAsType(source, R.id.iv_class_detail_favorite, "field 'ivClassDetailFavorite'", ImageView.class);
        target.ivClassDetialShare = Utils.findRequiredViewAsType(source, R.id.iv_class_detial_share, "field 'ivClassDetialShare'", ImageView.class);
        // The avatar is looked up as a CircleImageView from the hdodenhof library rather than as a
        // platform widget.
        target.ivTeacherAvatar = Utils.findRequiredViewAsType(source, R.id.iv_teacher_avatar, "field 'ivTeacherAvatar'", de.hdodenhof.circleimageview.CircleImageView.class);
        target.classInstuctionWebview = Utils.findRequiredViewAsType(source, R.id.class_instuction_webview, "field 'classInstuctionWebview'", ImageView.class);
        target.teacer_name_class_detail = Utils.findRequiredViewAsType(source, R.id.teacer_name_class_detail, "field 'teacer_name_class_detail'", TextView.class);
        target. teacher_video_num = Utils.findRequiredViewAsType(source, R.id. teacher_video_num, "field 'teacher_video_num'", TextView.class);
        target.teacehr_ll_intent = Utils.findRequiredViewAsType(source, R.id.teacehr_ll_intent, "field 'teacehr_ll_intent'", LinearLayout.class);
        target.iv_attention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'iv_attention'", ImageView.class);
        target.tv_attention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tv_attention'", TextView.class);
        target.ll_intent_teacher = Utils.findRequiredViewAsType(source, R.id.ll_intent_teacher, "field 'll_intent_teacher'", LinearLayout.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        // Copies the field to a local so that the null check and the clearing below use the same
        // reference.
        T target = this.target;
        // A repeated unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_source_class = null;
        target.tv_source_class = null;
        target.classType = null;

        target.classDetailCourseName = null;
        target.classDetaiPrice = null;
        target.classDetailStudyNumber = null;
        target.ivClassDetailAttention = null;
        target.ivClassDetailFavorite = null;
        target.ivClassDetialShare = null;
        target.ivTeacherAvatar = null;
        target.classInstuctionWebview = null;
        target.teacer_name_class_detail = null;
        target. teacher_video_num = null;
        target.teacehr_ll_intent = null;
        target.iv_attention = null;
        target.tv_attention = null;
        target.ll_intent_teacher = null;

        // Clearing the reference last lets the check above detect a second call.
        this.target = null;
    }
}
