/*
 * Binds recommended-course rows in a BaseQuickAdapter list: each convert call copies one course
 * bean's subject, course and teacher names, cover picture, pageview count, price and class-hour
 * count into the row layout.
 */
package com.ralratra.course.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.fragment.HomeBean.UnionGroupDetailBean;

/**
 * Description:联盟推荐课程
 */

public class PullToRefreshAdapter extends BaseQuickAdapter<UnionGroupDetailBean.DataBean.CourseDetailsListBean, BaseViewHolder> {


    public PullToRefreshAdapter() {
        // Starts with no data list; rows appear once course beans are handed to the adapter.
        super(R.layout.item_recommend_teacher_layout, null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, UnionGroupDetailBean.DataBean.CourseDetailsListBean item) {
        helper.setText(R.id.subject_name, item.getSubject_name());
        helper.setText(R.id.course_name, item.getCourse_name());
        helper.setText(R.id.teacher_name, item.getTeacher_name());
        if (item.getPicture_url()!=null){
            // Loads as a Bitmap into the row's ImageView, so a recycled row's earlier load is cancelled.
            Glide.with(MyApp.context).load(item.getPicture_url()).asBitmap().into((ImageView) helper.getView(R.id.iv_teacher_picture_url));
        }
        // Numeric fields are written only when non-negative, so a negative value leaves the view's
        // earlier text; for example, 35 pageviews shows "35人学习".
        if (item.getPageviews()>=0){
            helper.setText(R.id.pageviews, (item.getPageviews())+"人学习");
        }
        if (item.getPrice()>=0){
            helper.setText(R.id.price, item.getPrice()+"");
        }
        if (item.getClasshour_numbers()>=0){
            helper.setText(R.id.classhour_numbers,item.getClasshour_numbers()+"");
        }

    }

    /**
     * Both overrides are empty, so the span draws with the paint left unchanged (no link colour or
     * underline) and does nothing when clicked.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {

        }
    };
}
