/*
 * Shows a paged, pull-to-refresh list of videos from one of three server lists, chosen by the
 * launch extras, and opens the player for a tapped item. initViews picks the title, marks the
 * first load as a refresh and calls getMoreNameData. getSouceData chooses the endpoint and fills a
 * sorted parameter map that is hashed into sign_code. getRequestClass sends the request, and its
 * handler replaces the list on refresh or appends on load-more through setData. The pull and
 * load-more listeners set isRefresh and page before every fetch, and the handlers read them.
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

public class RecommendMoreActivity extends BaseAcitivty {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    FavoriteTeacherAdapter mAdapter;
    /**
     * True for the first load and pull-to-refresh, false for load-more; decides between replace
     * and append and whether a failure rolls back page.
     */
    boolean isRefresh;
    /**
     * Page requested next: reset to 1 on pull, incremented on load-more, decremented when a
     * load-more fails.
     */
    int page = 1;
    int page_num = 15;
    FavoriteBean favoriteBean;
    List<FavoriteBean.DataBean> list;
    String moreName;
    /**
     * Set only by startSource; when present it selects the subject endpoint and becomes both title
     * and subject parameter.
     */
    String SourceSubject;
    String Name;
    String class_rurl;
    /**
     * Reads as -1 when the extra is absent, which selects the teacher-recommend list over the
     * module list.
     */
    private int class_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_more;
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so a context that is not an Activity can start the screen;
     * startSource does the same.
     */
    public static void start(Context context, String moreName, int class_id) {
        Intent starter = new Intent(context, RecommendMoreActivity.class);
        starter.putExtra("moreName", moreName);
        starter.putExtra("class_id", class_id);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }   public static void startSource(Context context, String SourceSubject) {
        Intent starter = new Intent(context, RecommendMoreActivity.class);
        starter.putExtra("SourceSubject", SourceSubject);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        class_id = getIntent().getIntExtra("class_id", -1);
        moreName = getIntent().getStringExtra("moreName");
        SourceSubject=getIntent().getStringExtra("SourceSubject");
        // A subject, when given, wins over moreName for the title, and Name is what
        // getMoreNameData later passes as the subject.
        if (SourceSubject!=null){
            Name=SourceSubject;
        }else {
            Name=moreName;
        }
        new TitleBar(this).setTitleText(Name).setLeftIco(R.mipmap.icon_right).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendMoreActivity.this.finish();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first request counts as a refresh so its page replaces the adapter data.
        isRefresh = true;
        initAdapter();
        initRefreshLayouts();
        // setRefreshing(true) does not fire the refresh listener, so the first fetch is called
        // directly.
        swipeRefreshLayout.setRefreshing(true);
        getMoreNameData();
    }

    @Override
    public void initFragment() {

    }

    private void refresh() {
        // An empty first page hides the list and shows the empty text; a null list throws here and
        // is caught in the response handler.
        if (list.size() != 0) {
            setData(true, list);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
        } else {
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
                isRefresh = true;
                page = 1;
                getMoreNameData();
            }
        });
    }

    /**
     * With page_num 15, a full page of 15 calls loadMoreComplete so the next scroll asks for
     * another page; 7 or 0 items call loadMoreEnd, passing true after a refresh and false after a
     * load-more.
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
            // For example, a failed load of page 4 sets page back to 3, so the retry from the
            // footer raises it to 4 again.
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
                // Marks the request as a load-more before page advances, so the handler appends
                // and loadFail knows to step back.
                isRefresh = false;
                page++;
                getMoreNameData();
            }
        });
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the adapter's accumulated data because the click position counts rows over
                // every loaded page.
                list = mAdapter.getData();
                MediaPlayActivity.start(RecommendMoreActivity.this, list.get(position).getId() + "");
            }
        });
    }

    /**
     * Every fetch goes through here with the current Name and page, so refresh and load-more share
     * one request path.
     */
    private void getMoreNameData() {
        getSouceData(Name, page);
    }

    /**
     * Chooses the list: a subject sends subject, a class_id other than -1 sends module_id, and
     * otherwise only paging is sent; every mode adds a secret hashed from its endpoint URL plus a
     * ts. The page argument shadows the field but carries the same value.
     */
    private void getSouceData(String subject, int page) {
        // A TreeMap iterates in sorted key order, so the map's contents come out as module_id,
        // page, page_num, secret, subject, ts whatever the insertion order below.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("page", page + "");
        param.put("page_num", page_num + "");
        // The subject check comes first, so class_id is ignored whenever a subject was passed in.
        if (SourceSubject==null){
            if (class_id != -1) {
                class_rurl = "http://203.0.113.10:19055/main/module/more";
                param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/main/module/more"));
                param.put("module_id", class_id + "");
            } else {
                class_rurl = "http://203.0.113.10:19055/main/teacher-recommend/more";
                param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/main/teacher-recommend/more"));
            }
        }else {
            class_rurl="http://203.0.113.10:19055/main/synchronous/subject";
            param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/main/synchronous/subject"));
            param.put("subject",subject);
        }
        param.put("ts", HelpUtils.getTime());

        // sign_code hashes the string Http_Param.param builds from the whole map, secret and ts
        // included.
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        // The query actually sent is built by Http_Param.remove_param, and the signature is
        // appended to it separately.
        String remove_ts_secret = Http_Param.remove_param(param);
        getRequestClass(class_rurl,remove_ts_secret,sign_code);
    }

    private void getRequestClass(String  class_url, String remove_ts_secret, String sign_code) {
        OkHttpUtils.get().url(class_url + "?" + remove_ts_secret + "&sign_code=" + sign_code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.info(e.getMessage());
                loadFail();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                    // Success means the status's decimal text begins with 2, such as 200; anything
                    // else shows the server message and goes to loadFail.
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                        favoriteBean = new Gson().fromJson(response.toString(), FavoriteBean.class);
                        list = favoriteBean.getData();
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
