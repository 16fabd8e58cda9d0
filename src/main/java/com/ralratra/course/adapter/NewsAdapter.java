/*
 * Binds one news title per row through the library's view holder.
 */
package com.ralratra.course.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralratra.course.R;
import com.ralratra.course.fragment.HomeBean.NewsBean;

/**
 * The paged news list (资讯): one row per news title.
 */
public class NewsAdapter extends BaseQuickAdapter<NewsBean.DataBean, BaseViewHolder> {

    public NewsAdapter() {
        // Starts with no rows; pages of news are added later.
        super(R.layout.item_news_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean.DataBean item) {
        // The title is set as given, with no null handling.
        helper.setText(R.id.news_title, item.getNews_title());
    }
}
