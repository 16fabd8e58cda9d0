/*
 * Shows a paged, pull-to-refresh list of videos for one topic and opens the player for a tapped
 * item. initViews reads the topic bean, marks the first load as a refresh and calls getData.
 * getData signs and sends the request, and its handler routes the page to refresh (replace) or
 * loadMore (append) through setData. isRefresh and page are shared state: the pull listener and
 * the load-more listener each set them before calling getData, and the response handlers read
 * them.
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
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyPerson.Bean.FavoriteBean;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.adapter.FavoriteTeacherAdapter;
import com.ralratra.course.fragment.HomeBean.ClassTypeBean;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class PerfectTypeActivity extends BaseAcitivty {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    FavoriteTeacherAdapter mAdapter;
    /**
     * True for the first load and pull-to-refresh, false for load-more; the response handler and
     * loadFail branch on it.
     */
    boolean isRefresh;
    /**
     * Page requested next: reset to 1 by pull-to-refresh, incremented by load-more and decremented
     * again when that load fails.
     */
    int page = 1;
    /**
     * Page size sent to the server, and also the threshold in setData below which paging stops.
     */
    int page_num = 15;
    FavoriteBean favoriteBean;
    String title_name;
    /**
     * Holds the last page received, until an item click rebinds it to the adapter's full data.
     */
    List<FavoriteBean.DataBean> list;
    ClassTypeBean.DataBean perfecttype;
    /**
     * Passes the topic bean as a Serializable extra under the key that initViews reads back;
     * initViews dereferences it at once, so a null bean throws there.
     */
    public static void start(Context context,ClassTypeBean.DataBean perfecttype) {
        Intent starter = new Intent(context, PerfectTypeActivity.class);
        starter.putExtra("perfecttype",perfecttype);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfect_type;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
         perfecttype= (ClassTypeBean.DataBean) getIntent().getSerializableExtra("perfecttype");
        // With no topic title, title_name stays null and null is handed to the title bar.
        if (perfecttype.getTopic_title()!=null){
            title_name=perfecttype.getTopic_title();
        }

        new TitleBar(this).setLeftIco(R.mipmap.icon_right)
                .setTitleText(title_name)
                .setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PerfectTypeActivity.this.finish();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first request counts as a refresh so its page replaces the adapter data instead of
        // appending.
        isRefresh = true;
        initAdapter();
        initRefreshLayouts();
        // The spinner is switched on by hand because setRefreshing(true) does not fire the refresh
        // listener; the response handlers switch it off.
        swipeRefreshLayout.setRefreshing(true);
        getData();
    }

    @Override
    public void initFragment() {

    }
    private void getData() {
        // The signature covers the hashed endpoint secret and the same timestamp that is sent
        String ts = HelpUtils.getTime();
        // The secret hashes this topic's endpoint URL; it enters only the signature and is never
        // put on the query string.
        String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.10:19055/main/topic/" +perfecttype.getId());
        // The field order is fixed as page, page_num, secret, ts, so page 2 hashes
        // page=2&page_num=15&secret= followed by the hash and &ts= with the time.
        String append_params=    "page=" + page + "&page_num=" + page_num + "&secret=" +secret_jiami+ "&ts=" + ts;
        String sign_code=SHA256.getSHA256StrJava(append_params);
        OkHttpUtils.get().url("http://203.0.113.10:19055/main/topic/" + perfecttype.getId() + "?page=" + page + "&page_num=" + page_num + "&sign_code=" + sign_code + "&ts=" + ts).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.error("网络出错");
                loadFail();
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                    // Success means the status's decimal text begins with 2, so 200 or 201 pass
                    // while 404 or 500 show the server message and go to loadFail.
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")){
                        // The same text is parsed a second time, now as the page bean, once the
                        // status check passes.
                        favoriteBean = new Gson().fromJson(response.toString(), FavoriteBean.class);
                        list = favoriteBean.getData();
                        if (isRefresh) {
                            refresh();
                        } else {
                            loadMore();
                        }
                    }else {
                        XToast.info("" + successStauts.getMessage());
                        loadFail();
                    }
                }catch (Exception e){
                    XToast.error(e.getMessage());
                    loadFail();
                }

            }
        });
    }
    private void refresh( ) {
        // An empty first page hides the list and shows the empty text, leaving the adapter's old
        // data in place.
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
     * Replaces adapter data on refresh and appends on load-more, then uses the page length to
     * decide if more exist: with page_num 15, a page of 15 calls loadMoreComplete so scrolling
     * asks for page+1, while 7 or 0 items call loadMoreEnd.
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
            // For example, a failed request for page 3 leaves page at 2, so the retried load-more
            // raises it back to 3.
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
        mAdapter = new FavoriteTeacherAdapter();
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Marks this request as a load-more so its result is appended and a failure rolls
                // back the page.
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
                // Reads the adapter's accumulated data because the click position counts rows
                // across all loaded pages, not just the last page fetched.
                list =mAdapter.getData();
                MediaPlayActivity.start(PerfectTypeActivity.this,list.get(position).getId()+"");
            }
        });
    }
}
