package com.ralratra.course.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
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
        // A null name clears the text, so a recycled row does not keep the previous teacher's name.
        if (item.getTeacher_name() != null) {
            helper.setText(R.id.teacher_name, item.getTeacher_name());
        } else {
            helper.setText(R.id.teacher_name, "");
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
            // The avatar loads as a Bitmap through the application context into the row's image view,
            // so a recycled row's earlier load is cancelled.
            Glide.with(MyApp.context).load(item.getPicture_url()).asBitmap().into((ImageView) helper.getView(R.id.iv_teacher_avatar));
        }
    }
}
