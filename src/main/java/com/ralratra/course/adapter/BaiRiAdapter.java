/*
 * Shows a list of course modules, each row a header with the module name and a grid of that
 * module's courses. getView inflates or reuses a row through a ButterKnife-bound ViewHolder kept
 * in the view's tag. It then fills the header, wires its click to RecommendMoreActivity.start, and
 * gives the grid a new SynchronousAdapter over the module's courses. The module list is held by
 * reference from the constructor, so changes to it show once the list view redraws.
 */
package com.ralratra.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.fragment.HomeBean.MainModuleBean;
import com.ralratra.course.fragment.RecommendMoreActivity;
import com.ralratra.course.view.MyGridView;

import java.util.List;

public class BaiRiAdapter extends BaseAdapter {
    List<MainModuleBean.DataBean> list;
    /**
     * Holds only the grid adapter built by the latest getView call; each bind replaces it.
     */
    SynchronousAdapter synchronousAdapter;
    private Context context;

    public BaiRiAdapter(Context context, List<MainModuleBean.DataBean> list) {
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
        return 0;
    }

    /**
     * The position i is final because the header's click listener reads it later. The listener is
     * replaced on every bind, so a reused row opens the module it now shows.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder vv;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_bairi_layout, null);
            vv = new ViewHolder(view);
            view.setTag(vv);
        } else {
            vv = (ViewHolder) view.getTag();
        }
        if (list.get(i).getModule_name() != null) {
            vv.title_module.setText(list.get(i).getModule_name());
        }

        vv.ll_top_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A module id of -1 leaves the header click without effect.
                if (list.get(i).getId() != -1) {
                    RecommendMoreActivity.start(MyApp.context, list.get(i).getModule_name(), list.get(i).getId());
                }
            }
        });
        // A module with an empty course list hides its header and empties its grid. Otherwise a fresh
        // grid adapter is built on every bind.
        if (list.get(i).getCourseList().size() != 0) {
            vv.ll_top_title.setVisibility(View.VISIBLE);
            synchronousAdapter = new SynchronousAdapter(MyApp.context, list.get(i).getCourseList());
            vv.lv_bairi_chongci.setAdapter(synchronousAdapter);
        } else {
            vv.ll_top_title.setVisibility(View.GONE);
            vv.lv_bairi_chongci.setAdapter(null);
        }

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.lv_bairi_chongci)
        MyGridView lv_bairi_chongci;
        @BindView(R.id.title_module)
        TextView title_module;
        @BindView(R.id.tv_see_more)
        TextView tv_see_more;
        @BindView(R.id.ll_top_title)
        LinearLayout ll_top_title;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
