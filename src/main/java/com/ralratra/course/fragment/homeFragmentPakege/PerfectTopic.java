/*
 * Shows a paged, pull-to-refresh list of topics, and opens PerfectTypeActivity with the data bean
 * of the tapped row. The first load, pull-to-refresh and load-more all set page and isRefresh,
 * then call setPerfectType. Its response is parsed into the shared list and routed to refresh(),
 * loadMore() or loadFail(), in the same way as the news list. The request signature is built by
 * concatenating the query text by hand, and any error shows a fixed message.
 */
package com.ralratra.course.fragment.homeFragmentPakege;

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
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.R;
import com.ralratra.course.adapter.PerfectMoreclassAdapter;
import com.ralratra.course.fragment.HomeBean.ClassTypeBean;
import com.ralratra.course.fragment.PerfectTypeActivity;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class PerfectTopic extends BaseAcitivty {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    ClassTypeBean classTypeBean;

    /**
     * Starts null and stays null until a response or an item click assigns it; after each response
     * it holds only the latest page.
     */
    List<ClassTypeBean.DataBean> list;
    /**
     * One-based page number; the load-more listener increments it and loadFail steps it back.
     */
    int page = 1;
    /**
     * Page size for requests; a shorter page in setData means no more data.
     */
    int page_num = 15;

    /**
     * Set before each request and read in the response callback to decide whether rows are
     * replaced or appended.
     */
    boolean isRefresh;
    PerfectMoreclassAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfect_topic;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        new TitleBar(this).setTitleText("精彩专题").setLeftIco(R.mipmap.icon_right).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The first response must replace the adapter data, so this is set before the first
        // request.
        isRefresh = true;
        initAdapter();
        initRefreshLayouts();
        swipeRefreshLayout.setRefreshing(true);
        setPerfectType();
    }
    /**
     * A null data list from the server makes list.size() throw here; the callback's catch then
     * shows the error and calls loadFail.
     */
    private void refresh() {
        if(list.size()!=0) {
            tv_no_data.setVisibility(View.GONE);
            setData(true, list);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }else
        {
            swipeRefreshLayout.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);

        }
        mAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);

    }

    public void initRefreshLayouts()
    {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                page=1;
                setPerfectType();
            }

        });
    }

    /**
     * With page_num 15, a page of 9 items ends loading through loadMoreEnd, and a full page of 15
     * calls loadMoreComplete so the footer can request the next page.
     */
    private void setData(boolean isRefresh, List data) {
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        if (size < page_num) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    // A failed request stops the spinner; a failed load-more steps the page back for the footer's retry.
    private void loadFail() {
        swipeRefreshLayout.setRefreshing(false);
        if (!isRefresh) {
            page--;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * Appends the page just received, since list holds only that page at this point.
     */
    private void loadMore() {
        setData(false,list);
        mAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void initFragment() {

    }

    private void initAdapter() {
        mAdapter = new PerfectMoreclassAdapter();
        mAdapter.setEnableLoadMore(true);
        // Advances page before the request so the signature and query carry the next page number.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh=false;
                page++;
                setPerfectType();
            }
        });
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);
       mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
           @Override
           public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
               // list may hold only the last fetched page, so it is swapped for the adapter's full
               // data before indexing by position.
               list=mAdapter.getData();
               PerfectTypeActivity.start(PerfectTopic.this,list.get(position));
            }
        });
    }

    private void setPerfectType()
    {
        String secret_jiami=SHA256.getSHA256StrJava("http://203.0.113.10:19055/main/topic");
        String ts=HelpUtils.getTime();
        // The keys are joined by hand in alphabetical order, for example
        // page=1&page_num=15&secret=...&ts=..., so moving any of them changes the signature.
        String append_params="page="+page+"&page_num="+page_num+"&secret="+secret_jiami+"&ts="+ts;
        String sign_code= SHA256.getSHA256StrJava(append_params);
        // The query sends ts, page, page_num and sign_code; secret appears only inside the signed
        // string.
        OkHttpUtils.get()
                .url("http://203.0.113.10:19055/main/topic"+"?ts="+ts+"&page="
                        +page
                        +"&page_num="
                        +page_num
                        +"&sign_code="
                        +sign_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows a fixed error text and, for a load-more, rolls
                        // the page back through loadFail.
                        XToast.error("网络出错");
                        loadFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A status whose text begins with "2", such as 200, counts as success;
                            // any other status shows the server's message.
                            SuccessStauts successStauts=new Gson().fromJson(response.toString(),SuccessStauts.class);
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {

                                classTypeBean = new Gson().fromJson(response.toString(), ClassTypeBean.class);
                                list = classTypeBean.getData();
                                if (isRefresh) {
                                    refresh();
                                } else {
                                    loadMore();
                                }
                            }
                            else
                            {
                                XToast.info(""+successStauts.getMessage());
                                loadFail();
                            }
                        }catch (Exception e)
                        {
                            XToast.error("网络出错");
                            loadFail();
                        }
                    }
                });
    }
}
