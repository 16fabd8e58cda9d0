/*
 * Shows paged results for the keyword passed in the "search" extra, under a title bar that shows
 * that keyword. getData sends a signed GET request for one page, checks that the status starts
 * with "2", parses the body, and hands the rows to refresh or loadMore depending on isRefresh.
 * Pull-to-refresh resets to page 1 and replaces the list, while the adapter's load-more callback
 * advances page and appends. Failures stop the spinner and, for load-more, step page back. Tapping
 * a result opens MediaPlayActivity with that item's id.
 */
package com.ralratra.course.Search;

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
import com.ralratra.course.MyPerson.Bean.FavoriteBean;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.adapter.FavoriteTeacherAdapter;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

public class SearchResultActivity extends BaseAcitivty {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)//刷新控件
            SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True while the pending request is a first load or a pull-to-refresh, false for load-more;
     * getData's callback uses it to choose refresh or loadMore, so it must be set before each
     * request.
     */
    boolean isRefresh;//下拉刷新和上拉加载
    FavoriteBean favoriteBean;
    /**
     * Rows of the latest response page; after an item tap it refers to the adapter's full data
     * instead.
     */
    List<FavoriteBean.DataBean> list;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;

    String search_name;
    FavoriteTeacherAdapter  mAdapter;
    /**
     * One-based page index; page_num is the page size sent to the server and also the threshold
     * that detects the last page.
     */
    int page=1;
    int page_num=15;
    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result_acitivity;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
       search_name= getIntent().getStringExtra("search");
       if (search_name!=null){
           new TitleBar(this).setTitleText(search_name).setLeftIco(R.mipmap.icon_right).setLeftIcoListening(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    finish();
               }
           });
       }
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        isRefresh=true;
        initAdapter();
        initRefreshLayouts();
        // Shows the spinner for the first request; refresh, loadMore or loadFail turns it off.
        swipeRefreshLayout.setRefreshing(true);
        if (search_name!=null){
            getData(search_name);
        }

    }

    @Override
    public void initFragment() {

    }



    /**
     * Builds the request in a TreeMap, so the parameters are in key order. sign_code is the
     * SHA-256 of the string Http_Param.param makes from all entries, and the URL carries the
     * string from Http_Param.remove_param followed by that code.
     */
    private void getData(String param) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("keywords",param);//搜索值
        map.put("page", page + "");
        map.put("page_num", page_num + "");
        // The secret entry is the SHA-256 of the endpoint URL itself.
        map.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/main/search"));
        map.put("ts", HelpUtils.getTime());
        String params_plus = Http_Param.param(map);
        String params = Http_Param.remove_param(map);
        String code = SHA256.getSHA256StrJava(params_plus);
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:19055/main/search?" + params + "&sign_code=" + code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.error("网络出错");
                        loadFail();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try{
                        SuccessStauts successStauts=new Gson().fromJson(response.toString(),SuccessStauts.class);
                        // Success is any status whose text form starts with 2, for example 200 or
                        // 201; anything else shows the server's message and is handled as a
                        // failure.
                        if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                            favoriteBean = new Gson().fromJson(response.toString(), FavoriteBean.class);
                            list = favoriteBean.getData();
                            if (isRefresh) {
                                refresh();
                            } else {
                                loadMore();
                            }
                        }else {
                            XToast.error(""+successStauts.getMessage());
                            loadFail();
                        }
                        }catch (Exception e){
                            XToast.error("网络出错");
                            loadFail();
                        }
                    }
                });

    }
    /**
     * On a failed load-more, page is stepped back, so the next load-more asks for the same page
     * again: going from page 1 to 2 fails, page returns to 1, and the retry requests 2. A failed
     * refresh leaves page at 1.
     */
    private void loadFail() {
        swipeRefreshLayout.setRefreshing(false);
        if (!isRefresh) {
            page--;
            mAdapter.loadMoreFail();
        }
    }
    private void refresh() {
        // An empty first page hides the list and shows the no-data text instead; the adapter's
        // data is not replaced in that case.
        if (list.size() != 0) {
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
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                page=1;
                if (search_name!=null){
                    getData(search_name);
                }
            }
        });
    }
    /**
     * Replaces the adapter's data on refresh or appends it on load-more, then tells the adapter
     * whether more pages may exist: fewer than page_num rows marks the end. For example, 7 rows on
     * page 1 call loadMoreEnd(true), which hides the end footer; 7 rows on page 3 call
     * loadMoreEnd(false), which shows it; 15 rows call loadMoreComplete, so another load-more can
     * fire.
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
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }

    }
    //上拉加载
    private void loadMore() {

        // Appends the page and stops the spinner, keeping load-more enabled for the next page.
        setData(false, list);
        mAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void initAdapter() {
        mAdapter=new FavoriteTeacherAdapter();
        //上拉加载
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Marks the request as load-more and moves to the next page before fetching;
                // loadFail undoes the increment if the request fails.
                isRefresh = false;
                page++;
                if (search_name!=null){
                    getData(search_name);
                }

            }
        });
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter's data rather than from the last page, because
                // positions count across all loaded pages.
                list=mAdapter.getData();
                MediaPlayActivity.start(SearchResultActivity.this, list.get(position).getId()+"");
            }
        });

    }
    }
