/*
 * Adapts a list to RecyclerView rows: each row inflates one layout that convert() fills. When
 * load-more is on, a listener is set and the list is not empty, a text footer follows the rows.
 * Binding the footer while in COMPLETE moves it to LOADING and posts the next-page request.
 * loadMoreComplete, loadMoreEnd and loadMoreFail set the state, and tapping a failed footer resets
 * it so the next bind asks again.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Replacement for BaseRecyclerViewAdapterHelper 2.x (not served): a RecyclerView adapter over a list of
 * items, one layout per row filled by convert(), with a load-more footer that asks for the next page when
 * it comes into view (after a failed page, when it is tapped), and item click listeners.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int SCALEIN = 0x00000002;
    private static final int FOOTER_TYPE = 0x00000555;
    private static final int LOADING = 1, COMPLETE = 2, END = 3, FAIL = 4;

    private final int layoutResId;
    private List<T> data;
    private boolean loadMoreEnable;
    private int loadMoreStatus = COMPLETE;
    private boolean footerGone;
    private RequestLoadMoreListener loadMoreListener;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loadMoreStatus = COMPLETE;
        footerGone = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnable = true;
    }

    public void loadMoreComplete() {
        loadMoreStatus = COMPLETE;
        notifyDataSetChanged();
    }

    public void loadMoreEnd(boolean gone) {
        loadMoreStatus = END;
        footerGone = gone;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        loadMoreStatus = FAIL;
        notifyDataSetChanged();
    }

    /**
     * Ignores the animation type and does nothing, unlike the library, which animates rows as they
     * appear.
     */
    public void openLoadAnimation(int animationType) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    private boolean hasFooter() {
        return loadMoreEnable && loadMoreListener != null && !data.isEmpty() && !(loadMoreStatus == END && footerGone);
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? 0 : FOOTER_TYPE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 30, 0, 30);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreStatus == FAIL) {
                        loadMoreStatus = COMPLETE;
                        notifyDataSetChanged();
                    }
                }
            });
            return (K) new BaseViewHolder(footer);
        }
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(onItemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getAdapterPosition());
            }
        });
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) == FOOTER_TYPE) {
            TextView footer = (TextView) holder.itemView;
            footer.setText(loadMoreStatus == END ? "没有更多数据" : loadMoreStatus == FAIL ? "加载失败，点击重试" : "加载中...");
            if (loadMoreStatus == COMPLETE) {
                loadMoreStatus = LOADING;
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMoreRequested();
                    }
                });
            }
            return;
        }
        convert(holder, data.get(position));
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }
}
