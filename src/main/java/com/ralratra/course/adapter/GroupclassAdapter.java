/*
 * Backs a plain list with a cached ViewHolder per row view. Each bind fills in the name, the real
 * price and the original price, and loads the picture through Glide with a placeholder shown while
 * loading.
 */
package com.ralratra.course.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralratra.course.R;
import com.ralratra.course.fragment.HomeBean.UnionClassBean;

import java.util.List;

/**
 * Group classes (联合班级) on the home page: one row per class with its picture, name, price and
 * struck-through original price. Taps are handled by the list's owner.
 */
public class GroupclassAdapter extends BaseAdapter {
    /**
     * Used for inflating rows and as the Glide context in getView.
     */
    private Context context;
    private List<UnionClassBean.DataBean> list;

    public GroupclassAdapter(Context context, List<UnionClassBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; a null list would throw here.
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
        // the findViewById lookups.
        ViewHolder vv;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_group_class_layout, viewGroup, false);
            vv = new ViewHolder(view);
            view.setTag(vv);
        } else {
            vv = (ViewHolder) view.getTag();
        }
        UnionClassBean.DataBean item = list.get(i);
        vv.group_name.setText(item.getGroup_name());
        // Prices are joined as text; for example, real_price 199 shows ￥199 and origin_price 299
        // shows 原价: ￥299.
        vv.group_price.setText("￥" + item.getReal_price());
        vv.group_origin_price.setText("原价: ￥" + item.getOrigin_price());
        // The placeholder shows while loading and the same icon replaces it if the load fails.
        Glide.with(context).load(item.getPicture_url())
                .placeholder(R.mipmap.icon_un_load)
                .error(R.mipmap.icon_un_load)
                .into(vv.group_picture);
        return view;
    }

    /**
     * Caches the four views of one row.
     */
    static class ViewHolder {
        ImageView group_picture;
        TextView group_name;
        TextView group_price;
        TextView group_origin_price;

        ViewHolder(View view) {
            group_picture = (ImageView) view.findViewById(R.id.group_picture);
            group_name = (TextView) view.findViewById(R.id.group_name);
            group_price = (TextView) view.findViewById(R.id.group_price);
            group_origin_price = (TextView) view.findViewById(R.id.group_origin_price);
            // Set once, when the holder is created, because a recycled view keeps its holder and
            // the same paint.
            group_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
