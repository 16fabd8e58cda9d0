/*
 * Shows a paged, pull-to-refresh list of one teacher's courses, fetched with a signed GET request,
 * and opens the player for a tapped course. The teacher id arrives through the launching Intent.
 * initViews builds the adapter and the refresh listener, then sends the first request for page 1.
 * Swipe-down and the adapter's load-more callback both set isRefresh and page before calling
 * setMoreClass. The response handler then reads isRefresh to choose between refresh (replace rows)
 * and loadMore (append rows), so both fields must be set before each request goes out.
 */
package com.ralratra.course.fragment.ExcelentTeacherPakege;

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
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class TeacherMoreClassActivity extends BaseAcitivty {
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    MoreVideoAdater mAdapter;
    MoreVideoBean moreVideoBean;
    /**
     * Rows from the most recent successful response only; the item click handler reassigns it to
     * the adapter's full data before indexing.
     */
    List<MoreVideoBean.DataBean> list;
    /**
     * page counts from 1. A pull-down refresh resets it to 1, and each load-more request
     * increments it before the request is sent (and steps it back if the request fails).
     */
    int page = 1,page_num=15;
    /**
     * True while the pending request is a first load or a swipe refresh, false for load-more; it
     * decides how the reply and any failure are handled.
     */
    boolean isRefresh;
    String teacher_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_more_class;
    }

    /**
     * Launch helper; initViews reads the id back under the same "teacher_id" key.
     */
    public static void start(Context context,String teacher_id){
        Intent starter=new Intent(context,TeacherMoreClassActivity.class);
        starter.putExtra("teacher_id",teacher_id);
        context.startActivity(starter);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        teacher_id=getIntent().getStringExtra("teacher_id");
        TitleBar titleBar=new TitleBar(this);
        titleBar.setTitleText("更多课程").setLeftIco(R.mipmap.icon_right).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  finish();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        isRefresh=true;
        initAdapter();
        initRefreshLayouts();
        swipeRefreshLayout.setRefreshing(true);// 第一次进入页面的时候显示加载进度条
        // Without an id no first request is sent.
        if(teacher_id!=null){
            setMoreClass(teacher_id,page,page_num);
        }
    }

    private void refresh() {
        // An empty first page hides the list and shows the no-data text instead of binding zero
        // rows.
        if (list.size() != 0) {
            setData(true, list);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }
        mAdapter.setEnableLoadMore(true);// 数据加载完毕,打开加载更多功能
        swipeRefreshLayout.setRefreshing(false);// 刷新状态
    }


    @Override
    public void initFragment() {

    }

    /**
     * Swipe-down restarts paging from page 1 and marks the request as a refresh, so the reply
     * replaces the rows rather than appending them.
     */
    public void initRefreshLayouts() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                page = 1;
                setMoreClass(teacher_id,page,page_num);
            }
        });
    }

    /**
     * Replaces the rows on refresh or appends them on load-more, then tells the footer whether
     * more pages may exist. A page shorter than page_num means the end: with page_num 15, a reply
     * of 7 rows calls loadMoreEnd, while exactly 15 calls loadMoreComplete, so scrolling requests
     * another page even if that page turns out empty.
     */
    private void setData(boolean isRefresh, List data) {
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        if (size < page_num) {
            // On a refresh true is passed, so the end footer is hidden for a list that fits on one
            // page.
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * A failed request stops the spinner; a failed load-more steps page back so that the footer's
     * retry asks for the same page.
     */
    private void loadFail() {
        swipeRefreshLayout.setRefreshing(false);
        if (!isRefresh) {
            page--;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * Appends the page just received and stops the swipe spinner.
     */
    private void loadMore() {
        setData(false, list);
        mAdapter.setEnableLoadMore(true);// 数据加载完毕,打开加载更多功能
        swipeRefreshLayout.setRefreshing(false);// 刷新状态
    }

    /**
     * When the list reaches its bottom the adapter calls onLoadMoreRequested, which advances page;
     * loadFail undoes that step if the request fails.
     */
    private void initAdapter() {
        mAdapter = new MoreVideoAdater();// 创建 Adapter 实例
        mAdapter.setEnableLoadMore(true);// 需要监听加载更多状态
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;// 加载更多反馈
                page++;
                setMoreClass(teacher_id,page,page_num);
            }
        });
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);// 打开加载动画
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's whole data set, not list, which holds only the
                // last fetched page.
                list = mAdapter.getData();
                MediaPlayActivity.start(TeacherMoreClassActivity.this,""+list.get(position).getId());
            }
        });
    }
    /**
     * Builds the request signature. The secret is the path hashed with SHA256.getSHA256StrJava.
     * sign_code hashes page, page_num, secret, teacher_id and ts, joined as a query string in
     * alphabetical key order. The URL carries sign_code and ts but not the secret. The page
     * parameter shadows the field, so callers pass the field value they have already adjusted.
     */
    private void setMoreClass(String teacher_id,int page,int page_num){
        String path="http://203.0.113.10:19055/teacher/course-list";
        String secret_jiami = SHA256.getSHA256StrJava(path);
        // The same ts value must go into both the signed string and the URL.
        String ts=HelpUtils.getTime();
        String param="page="+page+"&page_num="+page_num+"&secret="+secret_jiami+"&teacher_id="+teacher_id+"&ts="+ts;
        String sign_code = SHA256.getSHA256StrJava(param);
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:19055/teacher/course-list?ts="+ts+"&sign_code="+sign_code+"&page="+page+"&page_num="+page_num+"&teacher_id="+teacher_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.info("网络出错");
                        loadFail();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try{
                            SuccessStauts successStauts=new Gson().fromJson(response.toString(),SuccessStauts.class);
                            // Status is checked by its first digit, so 200 or 201 counts as
                            // success, while 400 or 500 shows the server message and goes to
                            // loadFail.
                            if(String.valueOf(successStauts.getStatus()).startsWith("2")){
                                moreVideoBean=new Gson().fromJson(response.toString(),MoreVideoBean.class);
                                list=moreVideoBean.getData();
                                // isRefresh is read when the reply arrives, not when the request
                                // was sent.
                                if (isRefresh) {
                                    refresh();
                                } else {
                                    loadMore();
                                }
                            }else {
                                XToast.info(""+successStauts.getMessage());
                                loadFail();
                            }
                        }catch (Exception e){
                            XToast.info("网络出错");
                            loadFail();
                        }
                    }
                });
    }
}
