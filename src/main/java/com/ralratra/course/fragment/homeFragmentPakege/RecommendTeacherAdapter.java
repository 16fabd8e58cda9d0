/*
 * Turns a list of course records into list-view rows, one row per record in list order. getView
 * reuses a row view the list hands back when there is one; the row's child views are kept in a
 * ViewHolder stored as the view's tag, so they are looked up only once per inflated row. Each call
 * fills those children from the record at the position, and Glide loads the picture. The adapter
 * keeps the list it was given rather than a copy, so changes to that list show once the owner
 * notifies the adapter.
 */
package com.ralratra.course.fragment.homeFragmentPakege;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralratra.course.R;
import com.ralratra.course.fragment.HomeBean.RecommendBean;

import java.util.List;

/**
 * Teacher picks (老师推荐) on the home page: one course row each, with picture, subject, name,
 * teacher, learners, lessons and price. Taps are handled by the list's owner.
 */
public class RecommendTeacherAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must not be null: getCount reads its size on the first layout.
     */
    private List<RecommendBean.DataBean> list;

    public RecommendTeacherAdapter(Context context, List<RecommendBean.DataBean> list) {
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
        // The id is just the position, so ids do not stay with a record when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vv;
        // A null view means the list has no row to recycle, so one is inflated and its holder
        // attached; otherwise the holder comes back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_recommend_teacher_layout, viewGroup, false);
            vv = new ViewHolder(view);
            view.setTag(vv);
        } else {
            vv = (ViewHolder) view.getTag();
        }
        RecommendBean.DataBean item = list.get(i);
        vv.subject_name.setText(item.getSubject_name());
        vv.course_name.setText(item.getCourse_name());
        vv.teacher_name.setText(item.getTeacher_name());
        // For example, 120 views become "120人学习".
        vv.pageviews.setText(item.getPageviews() + "人学习");
        // Appending "" makes text, because a number passed straight to setText would be taken as a
        // string resource id.
        vv.classhour_numbers.setText(item.getClasshour_numbers() + "");
        // A positive price, for example 99, shows as "￥99"; 0 or less shows "免费".
        vv.price.setText(item.getPrice() > 0 ? "￥" + item.getPrice() : "免费");
        // The same icon is shown while the image loads and when it fails. Loading into a recycled
        // ImageView replaces that view's earlier request, so a reused row does not show the old
        // picture.
        Glide.with(context).load(item.getPicture_url())
                .placeholder(R.mipmap.icon_un_load)
                .error(R.mipmap.icon_un_load)
                .into(vv.iv_teacher_picture_url);
        return view;
    }

    static class ViewHolder {
        ImageView iv_teacher_picture_url;
        TextView subject_name;
        TextView course_name;
        TextView teacher_name;
        TextView pageviews;
        TextView price;
        TextView classhour_numbers;

        ViewHolder(View view) {
            iv_teacher_picture_url = (ImageView) view.findViewById(R.id.iv_teacher_picture_url);
            subject_name = (TextView) view.findViewById(R.id.subject_name);
            course_name = (TextView) view.findViewById(R.id.course_name);
            teacher_name = (TextView) view.findViewById(R.id.teacher_name);
            pageviews = (TextView) view.findViewById(R.id.pageviews);
            price = (TextView) view.findViewById(R.id.price);
            classhour_numbers = (TextView) view.findViewById(R.id.classhour_numbers);
        }
    }
}
