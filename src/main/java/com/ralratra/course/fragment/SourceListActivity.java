/*
 * Shows a paged, pull-to-refresh list of study materials for one subject name and opens a tapped
 * material's URL in a web screen. initViews only reads the name extra, and initFragment relies on
 * it to build the title bar, adapter and listeners and to make the first request. getData signs a
 * sorted parameter map and fetches a page, and its handler replaces the list on refresh or appends
 * on load-more through setData. The pull and load-more listeners set isRefresh and page before
 * each fetch, and the handlers read them.
 */
package com.ralratra.course.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.R;
import com.ralratra.course.adapter.SoureReadAdapter;
import com.ralratra.course.fragment.HomeBean.SourceBean;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

public class SourceListActivity extends BaseAcitivty {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    SoureReadAdapter mAdapter;
    /**
     * True for the first load and pull-to-refresh, false for load-more; read by the response
     * handler and loadFail.
     */
    boolean isRefresh;
    /**
     * Page requested next: reset to 1 on pull, incremented on load-more, decremented when a
     * load-more fails.
     */
    int page = 1;
    int page_num = 15;
    SourceBean sourceBean;
    List<SourceBean.DataBean> list;
    /**
     * Sets the title and, except for one fixed value, the subject filter; it must be non-empty for
     * the screen to be set up.
     */
    String SourceName;
    @Override
    public int getLayoutId() {
        return R.layout.activity_source_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
          SourceName=getIntent().getStringExtra("SourceName");
    }

    @Override
    public void initFragment() {
        // A null or empty name returns before any setup, leaving no title, adapter, listeners or
        // request.
        if (SourceName==null||SourceName.equals("")){
            return;
        }
        new TitleBar(this).setTitleText(SourceName).setLeftIco(R.mipmap.icon_right).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceListActivity.this.finish();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first request counts as a refresh so its page replaces the adapter data.
        isRefresh = true;
        initAdapter();
        initRefreshLayouts();
        // The spinner is switched on by hand because setRefreshing(true) does not fire the refresh
        // listener.
        swipeRefreshLayout.setRefreshing(true);
        getData();
    }


    private void refresh( ) {
        // An empty first page hides the list and shows the empty text; a null list throws here and
        // is caught in getData's handler.
        if (list.size()!=0) {
            setData(true, list);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
        }else {
            swipeRefreshLayout.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }
        mAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }
    public void initRefreshLayouts() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                page=1;
                getData();
            }
        });
    }
    /**
     * With page_num 15, a page of 15 calls loadMoreComplete so scrolling requests the next page,
     * while a shorter page such as 6 calls loadMoreEnd and ends paging.
     */
    private void setData(boolean isRefreshs, List data) {
        final int size = data == null ? 0 : data.size();
        if (isRefreshs) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        if (size < page_num) {
            mAdapter.loadMoreEnd(isRefreshs);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
    // A failed request stops the spinner; a failed load-more steps the page back for the footer's retry.
    private void loadFail() {
        swipeRefreshLayout.setRefreshing(false);
        if (!isRefresh) {
            // For example, a failed page 2 sets page back to 1, so the retried load-more asks for
            // 2 again.
            page--;
            mAdapter.loadMoreFail();
        }
    }
    private void loadMore() {
        setData(false, list);
        mAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }
    private void initAdapter() {
        mAdapter = new SoureReadAdapter();
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Marks the request as a load-more before page advances, so the result is appended
                // and a failure rolls back.
                isRefresh = false;
                page++;
                getData();
            }
        });
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the adapter's accumulated data so the click position, counted over all
                // loaded pages, picks the right material.
                list=mAdapter.getData();
                SourceWebAvtivity.start(SourceListActivity.this,list.get(position).getMaterial_url(),list.get(position).getTitle());
            }
        });
    }
    /**
     * Sends the name under the key that initViews reads; without it initFragment skips all setup.
     */
    public static void start(Context context,String SourceName) {
        Intent starter = new Intent(context, SourceListActivity.class);
        starter.putExtra("SourceName",SourceName);
        context.startActivity(starter);
    }
    /**
     * Collects secret, ts and paging in a TreeMap, which iterates in sorted key order regardless
     * of the insertion order here.
     */
    private void getData() {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/main/material"));
        param.put("ts", HelpUtils.getTime());
        param.put("page", page + "");
        param.put("page_num", page_num + "");
        // Every name except this one fixed value is sent as subject; for that value the request
        // carries no subject filter.
        if (!SourceName.equals("全科")){
            param.put("subject",SourceName);
        }
        // The signature hashes the string built from the full map, secret included; the query sent
        // comes from remove_param with sign_code appended.
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils.get().url("http://203.0.113.10:19055/main/material?" + remove_ts_secret + "&sign_code=" + sign_code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.info(e.getMessage());
                loadFail();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                    // Success means the status's decimal text begins with 2, such as 200; any
                    // other status shows the server message and goes to loadFail.
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                        sourceBean = new Gson().fromJson(response.toString(), SourceBean.class);
                        list = sourceBean.getData();
                        if (isRefresh) {
                            refresh();
                        } else {
                            loadMore();

                        }
                    } else {
                        XToast.info("" + successStauts.getMessage());
                        loadFail();
                    }
                } catch (Exception e) {
                    XToast.info(e.getMessage());
                    loadFail();
                }

            }
        });
    }
}
