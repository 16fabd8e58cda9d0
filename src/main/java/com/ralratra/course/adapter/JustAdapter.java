/*
 * Binds each home module to a row: its title, which opens the module's full list, above a grid of
 * its courses. A module with no courses has its title hidden and its grid cleared, so a recycled
 * row never shows an earlier module.
 */
package com.ralratra.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.fragment.HomeBean.MainModuleBean;
import com.ralratra.course.fragment.RecommendMoreActivity;
import com.ralratra.course.view.MyGridView;

import java.util.List;

/**
 * Home modules (每日必播) for the RecyclerView: each row is the module title, which opens the
 * module's full list, over a grid of its courses (SynchronousAdapter, a tap opens the course).
 */
public class JustAdapter extends RecyclerView.Adapter<JustAdapter.ViewHolder> {
    private Context context;
    /**
     * May be null; getItemCount then reports no rows.
     */
    List<MainModuleBean.DataBean> list;

    public JustAdapter(Context context, List<MainModuleBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bairi_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder vv, int position) {
        // final so the click listener below captures this bind's module.
        final MainModuleBean.DataBean item = list.get(position);
        if (item.getModule_name() != null) {
            vv.title_module.setText(item.getModule_name());
        }
        // Set again on each bind, so a recycled holder opens the module it shows now.
        vv.ll_top_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the module name and id; the application context is used to start the
                // screen.
                RecommendMoreActivity.start(MyApp.context, item.getModule_name(), item.getId());
            }
        });
        // Only a module with at least one course shows its title; each bind builds a new
        // SynchronousAdapter for that module's list.
        if (item.getCourseList() != null && item.getCourseList().size() != 0) {
            vv.ll_top_title.setVisibility(View.VISIBLE);
            vv.lv_bairi_chongci.setAdapter(new SynchronousAdapter(MyApp.context, item.getCourseList()));
        } else {
            vv.ll_top_title.setVisibility(View.GONE);
            // Clearing the adapter stops a recycled grid from still showing the previous module's
            // courses.
            vv.lv_bairi_chongci.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the grid, the title text and the tappable title bar.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        MyGridView lv_bairi_chongci;
        TextView title_module;
        LinearLayout ll_top_title;

        ViewHolder(View view) {
            super(view);
            lv_bairi_chongci = (MyGridView) view.findViewById(R.id.lv_bairi_chongci);
            title_module = (TextView) view.findViewById(R.id.title_module);
            ll_top_title = (LinearLayout) view.findViewById(R.id.ll_top_title);
        }
    }
}
