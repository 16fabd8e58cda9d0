/*
 * Shows the logged-in user's enrolled courses as a paged list with pull-to-refresh. Tapping a
 * course opens the player, and a long press offers to drop the course. onMyClass sends a signed
 * request for the current page and page_num. The isRefresh field then routes the response to
 * refresh, which replaces the list, or to loadMore, which appends to it; failures go to loadFail.
 * Pull-to-refresh and re-showing the fragment reset to page 1 in refresh mode, while load-more
 * switches to append mode and advances the page. Without a login, the list is hidden and the
 * no-data text is shown instead.
 */
package com.ralratra.course.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.fragment.HomeBean.ClassCompleteBean;
import com.ralratra.course.fragment.homeFragmentPakege.MyClassAdapter;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * 我的课程界面
 */

public class MustClassFragment extends Fragment {
    /**
     * These views are filled by ButterKnife.bind in onCreateView, which runs before setView uses
     * any of them.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    Unbinder unbinder;
    View view;

    MyClassAdapter myClassAdapter;
    String user_id;
    ClassCompleteBean classCompleteBean;
    /**
     * Holds the page most recently received; the click handlers overwrite it with the adapter's
     * full data before indexing.
     */
    List<ClassCompleteBean.DataBean> list;
    /**
     * Chooses whether the next response replaces or appends data, and whether a failure rolls the
     * page number back.
     */
    boolean isRefresh;
    /**
     * The 1-based page number sent to the server. Load-more increments it before the request, and
     * loadFail decrements it when an append fails.
     */
    int page = 1;
    /**
     * Page size requested from the server; a response shorter than this ends load-more.
     */
    int page_num = 15;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same cached-view pattern as the home screen: the view is inflated and bound once, and
        // later simply detached from its old parent.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.must_class_layout, null);
            unbinder = ButterKnife.bind(this, view);
            setView(view);
        } else {
            ViewGroup group = (ViewGroup) view.getParent();
            if (group != null) {
                group.removeView(view);
            }
        }
        return view;

    }

    /**
     * 监听选项卡切换
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Whenever the fragment becomes visible again, it reloads page 1 from scratch, or shows
        // the no-data text if nobody is logged in.
        if (!hidden) {
            isRefresh = true;
            page = 1;
            getIsLogin();
        }
    }

    /**
     * 判断是否登录展示
     */
    private void getIsLogin() {
        if (MyApp.loginUserBean != null) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
            onMyClass();
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 长按删除我的课程
     *
     * @param class_id 课程id
     *                 schedule 0 代表取消   1 代表允许
     */
    private void getCanCelClass(int class_id) {
        // Dereferences loginUserBean without a check, so a user must be logged in. The parameters
        // go through the same TreeMap signing scheme as onMyClass.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("course_id", "" + class_id);
        param.put("schedule", "0");
        param.put("user_id", "" + MyApp.loginUserBean.getData().getUser().getId());
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/course/schedule"));
        param.put("ts", HelpUtils.getTime());
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils.get()
                .url("http://203.0.113.10:19055/course/schedule?" + remove_ts_secret + "&sign_code=" + sign_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.info("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            // A status whose text starts with "2" confirms the deletion; any other
                            // status shows the server's message.
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                XToast.info("删除成功");
                            } else {
                                XToast.success("" + successStauts.getMessage());
                            }
                        } catch (Exception e) {
                            XToast.info("网络错误");
                        }
                    }
                });
    }

    /**
     * 获取我的课程
     */
    private void onMyClass() {

        // Sorted key order for signing: page, page_num, secret, ts, user_id. For example, page 2
        // with page_num 15 signs "2" and "15" as its first two values.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("page", "" + page);
        param.put("page_num", "" + page_num);
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/user/schedule-list"));
        param.put("ts", HelpUtils.getTime());
        param.put("user_id", "" + MyApp.loginUserBean.getData().getUser().getId());
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils.get()
                .url("http://203.0.113.10:19055/user/schedule-list?" + remove_ts_secret + "&sign_code=" + sign_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.error("网络出错啦");
                        loadFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            // The response is first parsed as a generic status. Only when the
                            // status succeeds is it parsed again as the course list.
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                classCompleteBean = new Gson().fromJson(response.toString(), ClassCompleteBean.class);
                                list = classCompleteBean.getData();
                                if (isRefresh) {
                                    refresh();
                                } else {
                                    loadMore();
                                }
                            } else {
                                // A non-2xx status goes to loadFail without a toast; a parse error
                                // or a network error shows one.
                                loadFail();
                            }
                        } catch (Exception e) {
                            XToast.error("网络出错啦");
                            loadFail();
                        }
                    }
                });
    }

    /**
     * @param class_id 课程id
     * @param position 点击位置
     *                 长按退课对话框
     */

    private void showExitDialog(final int class_id, final int position) {

        // Confirming removes the row locally and refreshes the adapter before the server request
        // is sent; the server's answer only produces a toast.
        new AlertDialog.Builder(getActivity()).setTitle("确定删除该课程吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        list.remove(position);
                        myClassAdapter.notifyDataSetChanged();
                        getCanCelClass(class_id);

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();

    }

    /**
     * Initial load: refresh mode is set so the first response replaces the data, and the spinner
     * starts before any request is made.
     */
    private void setView(View view) {

        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        isRefresh = true;
        initAdapter();
        initRefreshLayouts();
        swipeRefreshLayout.setRefreshing(true);

        if (MyApp.loginUserBean != null) {
            getIsShow(true);
            onMyClass();
        } else {
            getIsShow(false);
        }
    }


    private void initAdapter() {
        myClassAdapter = new MyClassAdapter();
        myClassAdapter.setEnableLoadMore(true);
        myClassAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Switches to append mode and requests the next page; for example, after page 1
                // has loaded, this asks for page 2.
                isRefresh = false;
                page++;
                onMyClass();
            }
        });

        myClassAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(myClassAdapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The player is started with the course id converted to a string.
                list = myClassAdapter.getData();
                MediaPlayActivity.start(getActivity(), "" + list.get(position).getId());
            }
        });


        myClassAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // Reads the adapter's data so that the position also indexes rows appended by
                // load-more.
                list = myClassAdapter.getData();
                showExitDialog(list.get(position).getId(), position);
                return true;
            }
        });


    }


    private void refresh() {
        // An empty first page shows the no-data text. In both cases load-more is re-enabled and
        // the spinner stops.
        if (list.size() != 0) {
            setData(true, list);
            getIsShow(true);
        } else {
            getIsShow(false);
        }
        myClassAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void getIsShow(boolean is_show) {
        if (is_show) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    public void initRefreshLayouts() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                page = 1;
                onMyClass();
            }
        });
    }


    /**
     * The size is computed null-safely. A refresh replaces the data, and an append adds only
     * non-empty pages. With page_num 15, a page of 15 rows keeps load-more open and a page of 7
     * ends it. If the last page holds exactly 15 rows, one more request is made, returns empty,
     * and then ends load-more. isRefreshs is passed as the flag to loadMoreEnd.
     */
    private void setData(boolean isRefreshs, List data) {
        final int size = data == null ? 0 : data.size();
        if (isRefreshs) {
            myClassAdapter.setNewData(data);
        } else {
            if (size > 0) {
                myClassAdapter.addData(data);
            }
        }
        if (size < page_num) {
            myClassAdapter.loadMoreEnd(isRefreshs);
        } else {
            myClassAdapter.loadMoreComplete();
        }

    }

    /**
     * 请求失败：停止刷新；加载更多失败时退回页码，点击底部重试同一页
     */
    private void loadFail() {
        // A failed refresh leaves page at 1 and keeps the current rows. If loading page 3 fails,
        // page drops back to 2, so the footer retry requests page 3 again.
        swipeRefreshLayout.setRefreshing(false);
        if (!isRefresh) {
            page--;
            myClassAdapter.loadMoreFail();
        }
    }

    /**
     * Appends the received page and stops the spinner.
     */
    private void loadMore() {
        setData(false, list);
        myClassAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onResume() {
        // Page tracking for analytics, keyed by this fragment's class name.
        super.onResume();

        //友盟统计
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();

        //友盟统计
        MobclickAgent.onPageEnd(getActivity().getLocalClassName());
    }
}
