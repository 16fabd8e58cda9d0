/*
 * Shows each string of the list in one cell, reusing the cell's view when the list offers one.
 */
package com.ralratra.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralratra.course.R;

import java.util.ArrayList;

/**
 * The hot search terms on the search screen: one cell per term.
 */
public class HotSearchGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null, because getCount reads it directly.
     */
    private ArrayList<String> list;

    public HotSearchGridAdapter(Context context, ArrayList<String> list) {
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
        // Ids are plain positions.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // No holder is kept; only the inflate is skipped for a recycled view, and the text lookup
        // below runs on every bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_hot_search_layout, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.hot_search_name)).setText(list.get(i));
        return view;
    }
}
