/*
 * Shows the search history list. It edits the caller's own list in place when a row is deleted,
 * saves that list, and tells the screen through the handler.
 */
package com.ralratra.course.Search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralratra.course.R;
import com.ralratra.course.util.CacheUtils;

import java.util.ArrayList;

/**
 * The search history rows: each shows a past term and a delete button. A deletion is saved to the
 * "search" cache and reported to the screen through the handler (arg1 == 1) so it redraws.
 */
public class AdapterSearchHistory extends BaseAdapter {
    private Context context;
    /**
     * The same list object that the caller passed in, so removals here are seen by the caller.
     */
    private ArrayList<SearchHistoryBean> list;
    private Handler handler;

    public AdapterSearchHistory(Context context, ArrayList<SearchHistoryBean> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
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
        // The position is used as the id, so ids move when a row is deleted.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled row view is reused; its text and delete listener are set again below for the
        // current position.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_search_history_layout, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.search_history_name)).setText(list.get(i).getSerach_name());
        view.findViewById(R.id.search_history_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a position that is past the end, for example a second tap on a
                // row that has already been removed.
                if (i < list.size()) {
                    list.remove(i);
                    // Example: with three terms, deleting row 1 saves the JSON of the two that are
                    // left. When the last term goes, the entry is cleared to an empty string and
                    // no JSON array is stored.
                    CacheUtils.putString(context, "search", list.size() == 0 ? "" : new Gson().toJson(list));
                    // The message comes from the handler itself, so it is delivered to that
                    // handler; the screen treats arg1 1 as "redraw".
                    Message message = handler.obtainMessage();
                    message.arg1 = 1;
                    handler.sendMessage(message);
                }
            }
        });
        return view;
    }
}
