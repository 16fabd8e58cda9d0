/*
 * Backs a plain list with a cached ViewHolder per row view, filling the title and loading the
 * picture through Glide. It shares item_perfect_class_layout and its ids with
 * PerfectMoreclassAdapter, so a change to that layout affects both.
 */
package com.ralratra.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralratra.course.R;
import com.ralratra.course.fragment.HomeBean.ClassTypeBean;

import java.util.List;

/**
 * Featured topics (精品专题) on the home page: one row per topic, its picture and title. Taps are
 * handled by the list's owner.
 */
public class PerfectclassAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null, because getCount reads it directly.
     */
    private List<ClassTypeBean.DataBean> list;

    public PerfectclassAdapter(Context context, List<ClassTypeBean.DataBean> list) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder is created once per inflated view and kept in its tag, so recycled views skip
        // the lookups.
        ViewHolder vv;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_perfect_class_layout, viewGroup, false);
            vv = new ViewHolder(view);
            view.setTag(vv);
        } else {
            vv = (ViewHolder) view.getTag();
        }
        ClassTypeBean.DataBean item = list.get(i);
        vv.topic_title.setText(item.getTopic_title());
        // Glide is tied to this context rather than the application; the placeholder shows while
        // loading and also on failure.
        Glide.with(context).load(item.getPicture_url())
                .placeholder(R.mipmap.icon_un_load)
                .error(R.mipmap.icon_un_load)
                .into(vv.topic_picture);
        return view;
    }

    /**
     * Caches the picture and title views of one row.
     */
    static class ViewHolder {
        ImageView topic_picture;
        TextView topic_title;

        ViewHolder(View view) {
            topic_picture = (ImageView) view.findViewById(R.id.topic_picture);
            topic_title = (TextView) view.findViewById(R.id.topic_title);
        }
    }
}
