/*
 * Shows categories, each row an icon and a title, taken from two parallel lists at the same
 * position. Rows are reused through a ButterKnife-bound ViewHolder kept in the view's tag.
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

public class CatoryAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private List<Integer> list_Iv;

    public CatoryAdapter(Context context, List<String> list, List<Integer> list_Iv) {
        this.context = context;
        this.list = list;
        this.list_Iv = list_Iv;
    }

    @Override
    public int getCount() {
        // The count comes from the titles alone, so list_Iv must hold at least as many entries or
        // getView fails on the index.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vv;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_catory_layout, null);
            vv = new ViewHolder(view);
            view.setTag(vv);
        } else {
            vv = (ViewHolder) view.getTag();
        }
        vv.tvCatoryTitle.setText(list.get(i));
        // Glide loads the Integer as a resource id; if it cannot be loaded, icon_un_load is shown
        // instead.
        Glide.with(context).load(list_Iv.get(i)).error(R.mipmap.icon_un_load).into(vv.ivCatory);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_catory)
        ImageView ivCatory;
        @BindView(R.id.tv_catory_title)
        TextView tvCatoryTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
