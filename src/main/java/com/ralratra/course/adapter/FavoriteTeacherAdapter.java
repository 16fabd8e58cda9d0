/*
 * Binds a FavoriteBean course item into the library's view holder, with empty text for a null
 * name, teacher or subject, and a free label when there is no positive price.
 */
package com.ralratra.course.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.Bean.FavoriteBean;
import com.ralratra.course.R;

/**
 * Course rows (cover, name, teacher, subject, lessons, learners, price) for the favourite list and
 * the other course lists that read FavoriteBean.
 */
public class FavoriteTeacherAdapter extends BaseQuickAdapter<FavoriteBean.DataBean, BaseViewHolder> {

    public FavoriteTeacherAdapter() {
        // Starts with no rows; the data is supplied later through the library's adapter.
        super(R.layout.item_favorite_course_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavoriteBean.DataBean item) {
        helper.setText(R.id.course_name, item.getCourse_name() == null ? "" : item.getCourse_name());
        helper.setText(R.id.teacher_name, item.getTeacher_name() == null ? "" : item.getTeacher_name());
        helper.setText(R.id.subject_name, item.getSubject_name() == null ? "" : item.getSubject_name());
        // Numbers are joined into fixed text; for example, 12 lessons shows 课时12个.
        helper.setText(R.id.classhour_numbers, "课时" + item.getClasshour_numbers() + "个");
        helper.setText(R.id.tv_study_num, item.getPageviews() + "人已学习");
        // Only a positive price shows ￥ and the amount; zero or less shows 免费.
        if (item.getPrice() > 0) {
            helper.setText(R.id.tv_price, "￥" + item.getPrice());
        } else {
            helper.setText(R.id.tv_price, "免费");
        }
        ImageView picture = helper.getView(R.id.iv_course_picture);
        // Glide gets the application context, so the load is not tied to any screen's lifecycle.
        Glide.with(MyApp.context).load(item.getPicture_url()).error(R.mipmap.icon_un_load).into(picture);
    }
}
