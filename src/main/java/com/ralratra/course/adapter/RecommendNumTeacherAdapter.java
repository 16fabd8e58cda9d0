/*
 * Fills a cached row for each course of one teacher, showing its name, lesson count, learners and
 * price. Tapping the row opens the course player with the course id.
 */
package com.ralratra.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.fragment.ExcelentTeacherPakege.TeacherBean;

import java.util.List;

/**
 * The courses listed inside a teacher card of the teacher tab; a row opens its course.
 */
public class RecommendNumTeacherAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null, because getCount reads it directly.
     */
    private List<TeacherBean.DataBean.TeacherCourseBean> list;

    public RecommendNumTeacherAdapter(Context context, List<TeacherBean.DataBean.TeacherCourseBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder vv;
        if (view == null) {
            // Inflated with no parent, so the layout params of the row's root view are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_recommend_num_teacher_layout, null);
            vv = new ViewHolder();
            vv.courseName = (TextView) view.findViewById(R.id.recommend_course_name);
            vv.courseNumbers = (TextView) view.findViewById(R.id.recommend_course_numbers);
            vv.coursePrice = (TextView) view.findViewById(R.id.recommend_course_price);
            view.setTag(vv);
        } else {
            vv = (ViewHolder) view.getTag();
        }
        final TeacherBean.DataBean.TeacherCourseBean item = list.get(i);
        vv.courseName.setText(item.getCourse_name() + "");
        // For example, 8 lessons and 120 views shows 课时8个  120人已学习.
        vv.courseNumbers.setText("课时" + item.getClasshour_numbers() + "个  " + item.getPageviews() + "人已学习");
        // A positive price shows only the number, without a currency sign; zero or less shows 免费.
        if (item.getPrice() > 0) {
            vv.coursePrice.setText(item.getPrice() + "");
        } else {
            vv.coursePrice.setText("免费");
        }
        // Set again on each bind, so a recycled row opens the course it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The course id is passed as a string.
                MediaPlayActivity.start(context, item.getId() + "");
            }
        });
        return view;
    }

    /**
     * Caches the three text views of one row.
     */
    static class ViewHolder {
        TextView courseName;
        TextView courseNumbers;
        TextView coursePrice;
    }
}
