/*
 * Shows the signed-in user's favorites as a paged list with pull-to-refresh and load-more, and
 * opens the player screen for a tapped item. initViews and both gestures set isRefresh and page
 * before calling getFaviorite, which sends a signed GET request. Its callback parses the body and
 * passes the page to refresh, loadMore or loadFail. page, isRefresh and list are shared between
 * the gestures and the callback, which reads them as the response arrives.
 */
package com.ralratra.course.MyPerson;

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
import com.ralratra.course.MyApp;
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

public class MyFavorite extends BaseAcitivty {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    FavoriteTeacherAdapter mAdapter;
    /**
     * True for the first load and pull-to-refresh, false for load-more; it decides whether a page
     * replaces or extends the list and whether a failure rolls page back.
     */
    boolean isRefresh;
    /**
     * 1-based page sent to the server, raised before each load-more and lowered if that load
     * fails.
     */
    int page=1;
    int page_num=15;
    FavoriteBean favoriteBean;
    /**
     * Null until the first response; afterwards it holds either the latest server page or, after a
     * tap, the adapter's full data.
     */
    List<FavoriteBean.DataBean> list;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_favorite;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        new TitleBar(this).setTitleText("收藏").setLeftIco(R.mipmap.icon_right).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Marks the first load as a refresh so its page replaces the adapter data.
        isRefresh=true;
        initAdapter();
        initRefreshLayouts();
        swipeRefreshLayout.setRefreshing(true);
        getFaviorite();
    }
    /**
     * With items, the page replaces the adapter data and the list is shown; with zero items, the
     * list is hidden and the empty-state text shown instead.
     */
    private void refresh(){
        if (list.size()!=0){
            setData(true,list);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
        }else{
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
                // Resetting to page 1 makes a refresh start over from the first page.
                page=1;
                // 获取列表数据
                getFaviorite();
            }
        });
    }
    /**
     * Replaces or appends data, then sets the footer. With page_num 15, a full page of 15 calls
     * loadMoreComplete so scrolling can fetch more; a page of 9, or a null or empty page, calls
     * loadMoreEnd and stops further requests.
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
            //一种是显示view，提示no more data
            //一种是不显示view，隐藏整个loadmore layout
            mAdapter.loadMoreEnd(isRefreshs);
        } else {
            mAdapter.loadMoreComplete();
        }
    }
    private void loadMore(){
        setData(false,list);
        mAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }
    /**
     * Stops the spinner. A failed load-more moves page back, e.g. 4 to 3, so the next scroll asks
     * for page 4 again; a failed refresh leaves page alone.
     */
    private void loadFail(){
        swipeRefreshLayout.setRefreshing(false);
        if (!isRefresh){
            page=page-1;
            mAdapter.loadMoreFail();
        }
    }
    private void initAdapter() {
        mAdapter = new FavoriteTeacherAdapter();
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh=false;
                // Advanced before the request because getFaviorite reads page when it builds the
                // parameters.
                page=page+1;
                getFaviorite();
            }
        });
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the adapter's data so position indexes the full list across every loaded
                // page, then opens the player with that item's id.
                list=mAdapter.getData();
                MediaPlayActivity.start(MyFavorite.this,list.get(position).getId()+"");
            }
        });
    }

    @Override
    public void initFragment() {

    }
    /**
     * Builds the signed request: the TreeMap orders parameters by key, Http_Param.param gives the
     * string hashed into sign_code, and Http_Param.remove_param gives the query string sent with
     * it.
     */
    private void getFaviorite(){
        TreeMap<String,String> map=new TreeMap<>();
        map.put("user_id", MyApp.loginUserBean.getData().getUser().getId()+"");
        map.put("page",page+"");
        map.put("page_num",page_num+"");
        // secret is the hash of this endpoint's URL, so the signature is tied to the favorites
        // endpoint.
        map.put("secret",SHA256.getSHA256StrJava("http://203.0.113.10:19055/user/favorite-list"));
        map.put("ts", HelpUtils.getTime());
        String sign_code=SHA256.getSHA256StrJava(Http_Param.param(map));
        String ts_path=Http_Param.remove_param(map);
        OkHttpUtils.get().url("http://203.0.113.10:19055/user/favorite-list?"+ts_path+"&sign_code="+sign_code)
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
                            SuccessStauts successStauts=new Gson().fromJson(response.toString(), SuccessStauts.class);
                            // Success means the status as text starts with "2", e.g. 200; anything
                            // else shows the server's message and goes through loadFail.
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")){
                                // The body is parsed again as FavoriteBean to get the rows.
                                favoriteBean=new Gson().fromJson(response.toString(), FavoriteBean.class);
                                list=favoriteBean.getData();
                                if (isRefresh) {
                                    refresh();
                                }else{
                                    loadMore();
                                }
                            }else{
                                XToast.error(successStauts.getMessage()+"");
                                loadFail();
                            }
                        }catch (Exception e){
                            // Any exception while parsing or applying the page, such as a null
                            // data list reaching refresh, is reported as a network error and
                            // handled by loadFail.
                            XToast.error("网络出错");
                            loadFail();
                        }
                    }
                });
    }

}
