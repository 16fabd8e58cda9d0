/*
 * Binds each topic's title and picture through the library's view holder; it uses the same row
 * layout and view ids as PerfectclassAdapter.
 */
package com.ralratra.course.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.fragment.HomeBean.ClassTypeBean;

/**
 * The paged list of all featured topics (精彩专题): one row per topic, its picture and title.
 */
public class PerfectMoreclassAdapter extends BaseQuickAdapter<ClassTypeBean.DataBean, BaseViewHolder> {

    public PerfectMoreclassAdapter() {
        // Starts with no rows; pages of topics are added later.
        super(R.layout.item_perfect_class_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassTypeBean.DataBean item) {
        helper.setText(R.id.topic_title, item.getTopic_title());
        // The application context keeps the load independent of the screen; the placeholder shows
        // while loading and also when the load fails.
        Glide.with(MyApp.context).load(item.getPicture_url())
                .placeholder(R.mipmap.icon_un_load)
                .error(R.mipmap.icon_un_load)
                .into((ImageView) helper.getView(R.id.topic_picture));
    }
}
