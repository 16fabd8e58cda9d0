/*
 * Shows a paged, pull-to-refresh list of news items fetched by a signed HTTP GET, and opens the
 * tapped item's URL and title in SourceWebAvtivity. initViews builds the adapter and refresh
 * listener, then requests page 1. Pull-to-refresh resets page to 1 and the adapter's load-more
 * callback increments it, and both set isRefresh before calling getData. The asynchronous response
 * parses one page into the shared list and hands it to refresh() to replace the rows, to
 * loadMore() to append them, or to loadFail() on error. Because page, isRefresh and list are read
 * inside the callback, they must be set before each request starts.
 */
package com.ralratra.course.fragment.homeFragmentPakege;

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
import com.ralratra.course.adapter.NewsAdapter;
import com.ralratra.course.fragment.HomeBean.NewsBean;
import com.ralratra.course.fragment.SourceWebAvtivity;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

public class NewsActivity extends BaseAcitivty {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    NewsBean newsBean;

    /**
     * After each response this holds only the latest page, not every row shown; the item-click
     * handler replaces it with the adapter's full data before indexing.
     */
    List<NewsBean.DataBean> list = new ArrayList<>();
    /**
     * One-based page sent with each request; reset to 1 on pull-to-refresh, incremented before a
     * load-more and decremented again by loadFail.
     */
    int page = 1;
    /**
     * Page size sent to the server and also the end-of-data threshold in setData.
     */
    int page_num = 15;

    /**
     * True for the first load and pull-to-refresh, false for load-more; the response callback
     * reads it to choose between refresh() and loadMore().
     */
    boolean isRefresh;
    NewsAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news;
    }
    public static void start(Context context) {
        Intent starter = new Intent(context, NewsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        new TitleBar(this).setTitleText("资讯").setLeftIco(R.mipmap.icon_right).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Must be true before the first getData so the initial response replaces the adapter data
        // instead of appending to it.
        isRefresh = true;
        initAdapter();
        initRefreshLayouts();
        // The spinner stays on until refresh(), loadMore() or loadFail() turns it off when the
        // response arrives.
        swipeRefreshLayout.setRefreshing(true);
        getData();
    }
    /**
     * A non-empty page replaces the adapter rows and shows the list; an empty one hides the list
     * and shows the no-data text instead.
     */
    private void refresh() {
        if(list.size()!=0) {
            setData(true, list);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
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
                getData();
            }

        });
    }

    /**
     * With page_num 15, a page of 9 items calls loadMoreEnd so no further page is requested, while
     * a full page of 15 calls loadMoreComplete so reaching the footer asks for page+1. If that
     * next page comes back empty, size 0 is below 15 and the list ends there.
     */
    private void setData(boolean isRefresh, List data) {
        // A null page counts as empty, so nothing is appended and the end state is set.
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
     * list holds just the page that was fetched, so addData appends only the new rows.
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
        mAdapter = new NewsAdapter();
        mAdapter.setEnableLoadMore(true);
        // Runs when the footer comes into view; page is advanced first so getData sends the next
        // page number.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh=false;
                page++;
                getData();
            }
        });
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds every loaded row while list holds only the last page, so
                // position must index the adapter's data.
                list=mAdapter.getData();
                SourceWebAvtivity.start(NewsActivity.this,list.get(position).getNews_url(),list.get(position).getNews_title());
            }
        });
    }

    private void getData()
    {
        // TreeMap keeps keys sorted, so the signed parameters are taken in the order page,
        // page_num, secret, ts, whatever order they were put in.
        TreeMap<String, String> param=new TreeMap<>();
        param.put("page",page+"");
        param.put("page_num",page_num+"");
        // The secret value is the SHA-256 hash of the endpoint URL itself.
        param.put("secret",SHA256.getSHA256StrJava("http://203.0.113.10:19055/main/news"));
        param.put("ts", HelpUtils.getTime());

        // The signature is the SHA-256 of the formatted parameter string and is sent as sign_code
        // alongside the parameters returned by remove_param.
        String sign_code=SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret=Http_Param.remove_param(param);

        OkHttpUtils.get()
                .url("http://203.0.113.10:19055/main/news?"+remove_ts_secret+"&sign_code="
                        +sign_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.info(e.getMessage());
                        loadFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Only the status envelope is parsed first. Any status whose text
                            // starts with "2", such as 200, counts as success, while 404 or 500
                            // shows the server's message.
                            SuccessStauts successStauts=new Gson().fromJson(response.toString(),SuccessStauts.class);
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {

                                newsBean = new Gson().fromJson(response.toString(), NewsBean.class);
                                list = newsBean.getData();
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
                            XToast.info(e.getMessage());
                            loadFail();
                        }
                    }
                });
    }
}
