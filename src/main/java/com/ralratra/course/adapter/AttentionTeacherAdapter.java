package com.ralratra.course.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.Bean.AttentionBean;
import com.ralratra.course.R;

import java.util.List;

/**
 * Rows for followed teachers. The adapter starts with no data, so nothing shows until the base
 * class is given a list.
 */
public class AttentionTeacherAdapter extends BaseQuickAdapter<AttentionBean.DataBean, BaseViewHolder> {
    List<AttentionBean.DataBean> list;
    private Context context;

    public AttentionTeacherAdapter() {
        super(R.layout.item_attention_layout, null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, AttentionBean.DataBean item) {
        // A null name leaves the text unset, so a recycled row keeps the previous teacher's name.
        if (item.getTeacher_name() != null) {
            helper.setText(R.id.teacher_name, item.getTeacher_name());
        }

        if (String.valueOf(item.getCourse_numbers()) != null) {
            helper.setText(R.id.teacher_video_num, item.getCourse_numbers() + "个视频");
        }

        if (String.valueOf(item.getPageviews()) != null) {
            helper.setText(R.id.teacher_paly, item.getPageviews() + "播放");
        }

        if (String.valueOf(item.getAttentions()) != null) {
            helper.setText(R.id.teacher_fans, item.getAttentions() + "个粉丝");

        }
        if (item.getPicture_url() != null) {
            // The avatar loads as a Bitmap through the application context and is set through the
            // holder once ready.
            Glide.with(MyApp.context).load(item.getPicture_url()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    helper.setImageBitmap(R.id.iv_teacher_avatar, resource);
                }
            });
        }
    }
}
