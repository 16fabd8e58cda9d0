/*
 * Lists items for one subject in a paged, pull-to-refresh RecyclerView and opens the player for a
 * tapped item. The subject comes from the fragment arguments under "tag_subject". The inflated
 * view is cached in a field and reused on later onCreateView calls, so setup and the first
 * requests run only when the view is first inflated. setView wires the views by findViewById,
 * builds the adapter and refresh listener, and requests page 1 with isRefresh true. Swipe-down and
 * load-more then adjust page and isRefresh before calling setSubject, whose callback uses
 * isRefresh to replace or append rows and uses loadFail to undo a failed page step.
 */
package com.ralratra.course.fragment.homeFragmentPakege;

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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;

public class ExcellentcommenFragment extends Fragment {
        View view;
        Unbinder unbinder;
        @BindView(R.id.swipeLayout)
        SwipeRefreshLayout swipeRefreshLayout;
        @BindView(R.id.recycler_view)
        RecyclerView mRecyclerView;
        @BindView(R.id.tv_no_data)
        TextView tv_no_data;
        FavoriteTeacherAdapter mAdapter;
        FavoriteBean favoriteBean;
        List<FavoriteBean.DataBean> list;
        /**
         * page starts at 1, and page_num fixes the page size at 15; a reply shorter than page_num
         * is taken as the last page.
         */
        int page = 1,page_num=15;
        /**
         * Set before every request and read in the response callback to decide between replacing
         * and appending rows.
         */
        boolean isRefresh;
        String tag_subject;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                // getArguments is called without a null check, so the fragment must be created
                // with an arguments Bundle.
                tag_subject=getArguments().getString("tag_subject");
                // Reusing the cached view keeps the loaded rows and skips a second inflate and
                // setup.
                if(view==null){
                view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_excellent_teacher,null);
                setView(view);
                if(tag_subject!=null){
                        setSubject(tag_subject);
                }
                // Binding after setView reassigns the same three view fields from the same layout.
                unbinder = ButterKnife.bind(this, view);
        }else {
                // A cached view may still be attached to its previous container, and a View can
                // have only one parent, so it is detached before being returned for re-adding.
                ViewGroup parent=(ViewGroup)view.getParent();
                if(parent!=null){
                        parent.removeView(view);
                }
        }
                return view;
        }
        /**
         * The subject is URL-encoded as UTF-8 for the query string but signed in raw form. The
         * signed keys are page, page_num, secret, subject and ts, in alphabetical order, and the
         * secret is the hashed endpoint path, sent only inside sign_code. For a subject with
         * non-ASCII characters, the URL carries percent escapes while the signed string keeps the
         * original characters.
         */
        private void setSubject(String pt_subject){
                String encode_subject=null;
                try {
                        encode_subject = URLEncoder.encode(pt_subject, "utf-8");
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                String path="http://203.0.113.10:19055/main/subject";
                String secret_jiami = SHA256.getSHA256StrJava(path);
                // The same ts value goes into both the signed string and the URL.
                String ts=HelpUtils.getTime();
                String param="page="+page+"&page_num="+page_num+"&secret="+secret_jiami+"&subject="+pt_subject+"&ts="+ts;
                String sign_code = SHA256.getSHA256StrJava(param);
                OkHttpUtils
                        .get()
                        .url("http://203.0.113.10:19055/main/subject?page="+page+"&page_num="+page_num+"&ts="+ts+"&sign_code="+sign_code+"&subject="+encode_subject)
                        .build()
                        .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                        XToast.error("网络错误");
                                        loadFail();
                                }
                                @Override
                                public void onResponse(String response, int id) {
                                        try{
                                                SuccessStauts successStauts=new Gson().fromJson(response.toString(),SuccessStauts.class);
                                                // Status is checked by its first digit: 200 passes,
                                                // while 404 or 500 shows the server message and goes
                                                // to loadFail.
                                                if(String.valueOf(successStauts.getStatus()).startsWith("2")){
                                                        favoriteBean=new Gson().fromJson(response.toString(),FavoriteBean.class);
                                                        list=favoriteBean.getData();
                                                        // isRefresh is read when the reply arrives, so it
                                                        // reflects the last request started.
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
                                                XToast.error("网络错误");
                                                loadFail();
                                        }
                                }
                        });
        }
        /**
         * Looks the views up directly, because onCreateView binds with ButterKnife only after this
         * runs. It then sets the first-load state (isRefresh true, spinner on) before requesting
         * page 1.
         */
        private void setView(View view){
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mRecyclerView=(RecyclerView) view.findViewById(R.id.recycler_view);
        tv_no_data=(TextView) view.findViewById(R.id.tv_no_data);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        isRefresh=true;
        initAdapter();
        initRefreshLayouts();
        swipeRefreshLayout.setRefreshing(true);// 第一次进入页面的时候显示加载进度条
        setSubject(tag_subject);
        }
        private void refresh() {
                // An empty first page hides the list and shows the no-data text instead.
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
        /**
         * Swipe-down resets page to 1 and marks the request as a refresh, so the reply replaces
         * the rows.
         */
        public void initRefreshLayouts() {
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                                isRefresh = true;
                                page = 1;
                              setSubject(tag_subject);
                        }
                });
        }
        /**
         * Replaces rows on refresh or appends them on load-more, then sets the footer by comparing
         * the page size with page_num. With page_num 15, a reply of 9 rows calls loadMoreEnd,
         * while 15 rows calls loadMoreComplete, so scrolling asks for the next page.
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
                        // Passing isRefresh hides the end footer when the whole list came from a
                        // refresh.
                        mAdapter.loadMoreEnd(isRefresh);
                } else {
                        mAdapter.loadMoreComplete();
                }
        }

        /**
         * A failed request stops the spinner; a failed load-more steps page back so that the
         * footer's retry asks for the same page.
         */
        private void loadFail() {
                swipeRefreshLayout.setRefreshing(false);
                if (!isRefresh) {
                        page--;
                        mAdapter.loadMoreFail();
                }
        }

        /**
         * Appends the newest page and stops the swipe spinner.
         */
        private void loadMore() {
                setData(false, list);
                mAdapter.setEnableLoadMore(true);// 数据加载完毕,打开加载更多功能
                swipeRefreshLayout.setRefreshing(false);// 刷新状态
        }

        private void initAdapter() {
                mAdapter = new FavoriteTeacherAdapter();// 创建 Adapter 实例
                mAdapter.setEnableLoadMore(true);// 需要监听加载更多状态
                // Reaching the bottom of the list advances page before the request; loadFail steps
                // it back on failure.
                mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                                isRefresh = false;// 加载更多反馈
                                page++;
                                setSubject(tag_subject);
                        }
                });
                mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);// 打开加载动画
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The adapter holds every loaded page, while list holds only the
                                // latest reply, so position is looked up in the adapter data.
                                list=mAdapter.getData();
                                MediaPlayActivity.start(getActivity(),""+list.get(position).getId());
                        }
                });
        }
}
