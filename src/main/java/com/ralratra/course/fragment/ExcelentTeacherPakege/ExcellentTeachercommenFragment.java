/*
 * Shows a paged, pull-to-refresh list of teachers fetched from a teacher-list endpoint. The list
 * is filtered by the subject passed in the "tag_subject" argument, or unfiltered when that
 * argument is "推荐". Every load goes through setSubject, which builds a sorted parameter string,
 * signs it with SHA-256 and hands the signature to getRecommend or getSubject. Their callbacks
 * parse the reply and go on to refresh or loadMore via getDatas, or to loadFail. The shared fields
 * page and isRefresh must be set before setSubject is called, because the callbacks read them only
 * after the response arrives.
 */
package com.ralratra.course.fragment.ExcelentTeacherPakege;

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
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;
import com.ralratra.course.adapter.RecommendCommenTeacherAdapter;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 优选老师推荐
 */

public class ExcellentTeachercommenFragment extends Fragment {


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    Unbinder unbinder;
    /**
     * page is 1-based and page_num is the page size; setData compares each page's item count with
     * page_num to decide whether more pages exist.
     */
    int page = 1, page_num = 5;
    TeacherBean teacherBean;
    List<TeacherBean.DataBean> list = new ArrayList<>();
    RecommendCommenTeacherAdapter mAdapter;
    /**
     * urlCode holds the URL-encoded subject that goes into getSubject's query string, while the
     * signed strings contain the raw subject.
     */
    String tag_subject, urlCode = null, append_params = null, append_para_recommend = null;
    String sign_code = null, sign_code_recommend = null, ts = null;
    /**
     * True for the first load and for pull-to-refresh, false for load-more; getDatas uses it to
     * choose between replacing and appending, and loadFail uses it to decide whether to roll the
     * page back.
     */
    boolean isRefresh;
    View view;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires the fragment to be created with an arguments Bundle; if the key is missing,
        // tag_subject stays null and setView sends no request.
        tag_subject = getArguments().getString("tag_subject");
        //获取当前页面的布局对象
        if (view == null) {
            // On first creation the views are inflated and wired, which also starts the first
            // request; later calls reuse the cached view, so the list and the page state survive
            // view recreation.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_excellent_teacher, null);
            setView(view);
        } else {
            // A View can have only one parent, so the reused view is detached from its old
            // container before it is returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                //将要展示的view从父视图移除，使视图空出来
                parent.removeView(view);
            }
        }
        return view;
    }

    //----------------------------- 友盟统计-----------------------------//
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getLocalClassName());
    }


    /**
     * The string to sign has its keys in alphabetical order (page, page_num, secret, subject, ts,
     * user_id), and secret is the SHA-256 of the endpoint URL. The request methods read ts, page
     * and page_num from fields, so ts is stored in a field to make the sent timestamp match the
     * signed one. For example, page 2 logged out with no subject signs
     * "page=2&page_num=5&secret=<hash>&ts=<ts>&user_id=".
     */
    private void setSubject(String subject, int page, int page_num) {
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            urlCode = URLEncoder.encode(subject, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.10:19055/teacher/list");
        ts = HelpUtils.getTime();
        // Logged-out users sign and send an empty user_id; logged-in users put their id in both
        // the signed string and the query.
        if (MyApp.loginUserBean == null) {
            if (subject.equals("")) {
                append_para_recommend = "page=" + page + "&page_num=" + page_num + "&secret=" + secret_jiami + "&ts=" + ts + "&user_id=";
                sign_code_recommend = SHA256.getSHA256StrJava(append_para_recommend);
                getRecommend(sign_code_recommend, "");
            } else {
                append_params = "page=" + page + "&page_num=" + page_num + "&secret=" + secret_jiami + "&subject=" + subject + "&ts=" + ts + "&user_id=";
                sign_code = SHA256.getSHA256StrJava(append_params);
                getSubject(sign_code, "");
            }
        } else {
            if (subject.equals("")) {
                append_para_recommend = "page=" + page + "&page_num=" + page_num + "&secret=" + secret_jiami + "&ts=" + ts + "&user_id=" + MyApp.loginUserBean.getData().getUser().getId();
                sign_code_recommend = SHA256.getSHA256StrJava(append_para_recommend);
                getRecommend(sign_code_recommend, MyApp.loginUserBean.getData().getUser().getId() + "");
            } else {
                append_params = "page=" + page + "&page_num=" + page_num + "&secret=" + secret_jiami + "&subject=" + subject + "&ts=" + ts + "&user_id=" + MyApp.loginUserBean.getData().getUser().getId();
                sign_code = SHA256.getSHA256StrJava(append_params);
                getSubject(sign_code, MyApp.loginUserBean.getData().getUser().getId() + "");
            }
        }
    }


    /**
     * A reply counts as success when its status, read as text, starts with "2" (for example 200).
     * The full body is then parsed again as TeacherBean and passed to getDatas. A status that does
     * not start with "2", a network error and a parse exception all end in loadFail.
     */
    private void getSubject(String sign_codes, String user_id) {
        OkHttpUtils.get()
                .url("http://203.0.113.10:19055/teacher/list" + "?ts=" + ts + "&sign_code=" + sign_codes + "&subject=" + urlCode + "&page=" + page + "&page_num=" + page_num + "&user_id=" + user_id)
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
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                teacherBean = new Gson().fromJson(response.toString(), TeacherBean.class);
                                getDatas();
                            } else {
                                XToast.info(successStauts.getMessage() + "");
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
     * list is replaced by the page just received, not accumulated; setData then either resets the
     * adapter with it or appends it.
     */
    private void getDatas() {
        list = teacherBean.getData();
        if (isRefresh) {
            refresh();
        } else {
            loadMore();
        }
    }

    /**
     * 网络请求获取数据
     * <p>
     * /teacher/list
     * 参数中要携带一个 user_id 参数
     */
    private void getRecommend(String sign_codes, String user_id) {
        // Same flow as getSubject but without the subject parameter, matching the string signed
        // for the unfiltered case; here a failing status is shown as an error toast.
        OkHttpUtils.get()
                .url("http://203.0.113.10:19055/teacher/list?" + "ts=" + ts + "&sign_code=" + sign_codes + "&page=" + page + "&page_num=" + page_num + "&user_id=" + user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.error("网络错误啦");
                        loadFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                teacherBean = new Gson().fromJson(response.toString(), TeacherBean.class);
                                getDatas();
                            } else {
                                XToast.error(successStauts.getMessage() + "");
                                loadFail();
                            }
                        } catch (Exception e) {
                            XToast.error("网络错误啦");
                            loadFail();
                        }
                    }
                });
    }


    /**
     * Sets isRefresh before the first request so that its response replaces the adapter data; the
     * spinner is shown until a callback stops it.
     */
    private void setView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        //  适配器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        isRefresh = true;
        initAdapter();
        //  刷新UI
        initRefreshLayouts();
        swipeRefreshLayout.setRefreshing(true);
        // "推荐" maps to the unfiltered request by passing an empty subject; any other tag is sent
        // as the subject filter.
        if (tag_subject != null) {
            if (tag_subject.equals("推荐")) {
                setSubject("", page, page_num);
            } else {
                setSubject(tag_subject, page, page_num);
            }
        }


    }

    /**
     * 下拉刷新监听，从第一页重新加载
     */
    public void initRefreshLayouts() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Restarting at page 1 keeps a refresh from continuing an earlier load-more
                // position.
                page = 1;
                if (tag_subject != null) {
                    if (tag_subject.equals("推荐")) {
                        setSubject("", page, page_num);
                    } else {
                        setSubject(tag_subject, page, page_num);
                    }
                }
            }
        });
    }

    //   下拉刷新
    private void refresh() {
        // After a refresh, load-more is enabled again so paging can resume from page 1.
        setData(true, list);
        mAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * With page_num 5: a refresh returning 3 items replaces the list and calls loadMoreEnd(true),
     * which hides the footer. A load-more returning 5 calls loadMoreComplete so another page can
     * be asked for. A load-more returning 0 adds nothing and calls loadMoreEnd(false), which shows
     * the end-of-list footer.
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

    //  请求失败：停止刷新，加载更多失败时退回页码，可点击重试
    private void loadFail() {
        swipeRefreshLayout.setRefreshing(false);
        // Only a failed load-more rolls the page back, since a refresh always asks for page 1. For
        // example, page 3 fails and page returns to 2, so the retry's increment asks for page 3
        // again.
        if (!isRefresh) {
            page--;
            mAdapter.loadMoreFail();
        }
    }

    //  上拉加载
    private void loadMore() {
        // Appends the received page through setData, then stops the refresh spinner in case it was
        // still showing.
        setData(false, list);
        mAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        mAdapter = new RecommendCommenTeacherAdapter();
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is incremented before the request is built, so setSubject signs and sends
                // the next page number.
                isRefresh = false;
                page++;
                if (tag_subject != null) {
                    if (tag_subject.equals("推荐")) {
                        setSubject("", page, page_num);
                    } else {
                        setSubject(tag_subject, page, page_num);
                    }
                }
            }
        });
        // The adapter is attached only after its load-more listener is set.
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);
    }
}
