/*
 * Binds teacher cards in a BaseQuickAdapter list. Each convert call fills one teacher's play, fan
 * and course counts, follow state, avatar and name, nests that teacher's courses in an inner list
 * and wires two click targets. The "more" row opens the teacher's course list when a network is
 * connected, and the detail area opens either a video page or a profile page. The view fields are
 * shared adapter state that each convert overwrites, so after a bind they point at the row bound
 * last; the click listeners use the captured item rather than these fields.
 */
package com.ralratra.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralratra.course.FamousTeacherDetail.FamousTeacher;
import com.ralratra.course.FamousTeacherDetail.FamousTeacherVideo;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.fragment.ExcelentTeacherPakege.TeacherBean;
import com.ralratra.course.fragment.ExcelentTeacherPakege.TeacherMoreClassActivity;
import com.ralratra.course.util.Net;
import com.ralratra.course.view.MyListView;
import com.ralratra.course.view.XToast;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Description:所有老师适配器
 */

public class RecommendCommenTeacherAdapter extends BaseQuickAdapter<TeacherBean.DataBean, BaseViewHolder> {

    MyListView teacher_lv;//课程列表
    RelativeLayout rela_more_class;//查看更多
    ImageView iv_is_teacher_addtenon;//是否关注
    LinearLayout ll_intent_detiall;//老师详情
    CircleImageView iv_teacher_avatar;//老师头像
    RecommendNumTeacherAdapter recommendNumTeacherAdapter;

    public RecommendCommenTeacherAdapter() {
        super(R.layout.item_recommend_teacher_commen_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherBean.DataBean item) {
        teacher_lv = (MyListView) helper.getView(R.id.teacher_lv);
        rela_more_class = (RelativeLayout) helper.getView(R.id.rela_more_class);
        iv_is_teacher_addtenon = (ImageView) helper.getView(R.id.iv_is_teacher_addtenon);
        ll_intent_detiall = (LinearLayout) helper.getView(R.id.ll_intent_detial);
        iv_teacher_avatar = (CircleImageView) helper.getView(R.id.iv_teacher_avatar);
        // Each count is followed by a fixed suffix; for example, 1200 pageviews shows "1200播放".
        if (String.valueOf(item.getPageviews()) != null) {
            helper.setText(R.id.teacher_paly, item.getPageviews() + "播放");
        }
        if (String.valueOf(item.getAttentions()) != null) {
            helper.setText(R.id.teacher_fans, item.getAttentions() + "粉丝");
        }
        if (String.valueOf(item.getCourse_numbers()) != null) {
            helper.setText(R.id.teacher_video_num, item.getCourse_numbers() + "课程");
        }
        // Both branches set the selected state and the label, so a recycled row never keeps the
        // previous teacher's follow state.
        if (item.isAttention()) {
            iv_is_teacher_addtenon.setSelected(true);
            helper.setText(R.id.tv_is_attention, "已关注");
        } else {
            iv_is_teacher_addtenon.setSelected(false);
            helper.setText(R.id.tv_is_attention, "加关注");
        }

        if (item.getPicture_url() != null) {

            Glide.with(MyApp.context).load(item.getPicture_url())
                    .error(R.mipmap.icon_un_load_avatar)
                    .into(iv_teacher_avatar);
        }

        if (String.valueOf(item.getTeacher_name()) != null) {
            helper.setText(R.id.teacher_name, item.getTeacher_name() + "");
        }
        // Each bind creates a new nested adapter. An empty course list empties the nested list and
        // hides the "more" row.
        if (item.getTeacherCourse().size() != 0) {

            recommendNumTeacherAdapter = new RecommendNumTeacherAdapter(MyApp.context, item.getTeacherCourse());
            teacher_lv.setAdapter(recommendNumTeacherAdapter);


            // The "more" row appears only for two or more courses; with exactly one it is gone.
            if (item.getTeacherCourse().size() > 1) {
                rela_more_class.setVisibility(View.VISIBLE);
            } else {
                rela_more_class.setVisibility(View.GONE);
            }
        } else {
            teacher_lv.setAdapter(null);
            rela_more_class.setVisibility(View.GONE);
        }


        // A new listener is set on each bind so that a click uses this row's item. The teacher id
        // is passed as a string, and the screen opens only when a network is connected.
        rela_more_class.setOnClickListener(new View.OnClickListener() {//更多课程
            @Override
            public void onClick(View v) {
                if (Net.isNetworkConnected(MyApp.context)) {
                    TeacherMoreClassActivity.start(v.getContext(), item.getId() + "");
                } else {
                    XToast.info("请检查您的网络");
                }
            }
        });

        ll_intent_detiall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A non-null video id opens the video page with the app context; otherwise the
                // profile page opens with the clicked view's context.
                if (item.getCc_video_id() != null) {
                    FamousTeacherVideo.start(MyApp.context, item.getId() + "", item.getCc_video_id());
                } else {
                    FamousTeacher.start(v.getContext(), item.getId() + "");
                }


            }
        });

    }
}
