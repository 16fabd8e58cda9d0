/*
 * Shows source categories from two parallel lists, titles in one and image resource ids in the
 * other, matched by position. getView recycles rows through a ViewHolder stored as the view's tag.
 */
package com.ralratra.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralratra.course.R;

import java.util.List;

public class SourceAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    /**
     * Must hold at least as many entries as list, since getView reads both lists at the same
     * position.
     */
    private List<Integer> list_Iv;

    public SourceAdapter(Context context, List<String> list, List<Integer> list_Iv) {
        this.context = context;
        this.list = list;
        this.list_Iv=list_Iv;
    }

    @Override
    public int getCount() {
        // The row count comes from the titles alone.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vv;

        // A new row is inflated and its holder stored in the tag, while a recycled row reuses that
        // holder; both fields are rebound either way.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_source_layout, null);
            vv = new ViewHolder(convertView);
            convertView.setTag(vv);
        } else {
            vv = (ViewHolder) convertView.getTag();
        }
        vv.tvCatoryTitle.setText(list.get(position));

        Glide.with(context).load(list_Iv.get(position)).into(vv.ivCatory);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_catory)
        ImageView ivCatory;
        @BindView(R.id.tv_catory_title)
        TextView tvCatoryTitle;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
