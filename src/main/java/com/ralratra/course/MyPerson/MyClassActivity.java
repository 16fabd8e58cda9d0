/*
 * Shows the signed-in user's courses as a paged list with pull-to-refresh and load-more, and lets
 * a long press delete a course. Loading works like the other list screens here: initViews or a
 * gesture sets isRefresh and page, onMyClass sends a signed GET request, and its callback passes
 * the parsed page to refresh, loadMore or loadFail. A tap opens the player screen for that course.
 * A long press asks for confirmation, removes the row locally, then calls getCanCelClass. The list
 * field starts empty and later points at either the server page or the adapter's own data.
 */
package com.ralratra.course.MyPerson;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.fragment.HomeBean.ClassCompleteBean;
import com.ralratra.course.fragment.homeFragmentPakege.MyClassAdapter;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

public class MyClassActivity extends BaseAcitivty {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    ClassCompleteBean classCompleteBean;
    MyClassAdapter myClassAdapter;
    View view;
    int page=1;
    int page_num=15;
    /**
     * True for the first load and pull-to-refresh, false for load-more; the callback and loadFail
     * check it to decide whether to replace, append or roll back.
     */
    boolean isRefresh;
    /**
     * Starts as an empty list, not null. After a tap or long press it refers to the adapter's own
     * data, so removing from it changes what the adapter shows.
     */
    List<ClassCompleteBean.DataBean> list=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_class;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        new TitleBar(this).setLeftIco(R.mipmap.icon_right).setTitleText("我的课程").setLeftIcoListening(new View.OnClickListener() {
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
        // Registered after initAdapter because the adapter must already exist; returning true
        // consumes the long press.
        myClassAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the adapter's data so position matches the full list, then passes that
                // row's course id and its index to the dialog.
                list=myClassAdapter.getData();
                showExitDialog(list.get(position).getId(),position);
                return true;
            }
        });
        onMyClass();
    }

    private void initAdapter() {
        myClassAdapter = new MyClassAdapter();
        myClassAdapter.setEnableLoadMore(true);
        myClassAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh=false;
                // Advanced before the request because onMyClass reads page when it builds the
                // parameters.
                page=page+1;
                onMyClass();
            }
        });
        myClassAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(myClassAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the player screen with the tapped course's id, read from the adapter's
                // full list.
                list=myClassAdapter.getData();
                MediaPlayActivity.start(MyClassActivity.this,list.get(position).getId()+"");
            }
        });
    }
    /**
     * Applies a first page: items replace the adapter data and the list is shown; an empty page
     * hides the list and shows the empty-state text.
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
        myClassAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }
    public void initRefreshLayouts() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh=true;
                // A refresh always restarts at page 1, however far load-more had gone.
                page=1;
                onMyClass();
            }
        });
    }
    /**
     * Replaces the data on a refresh or appends it on a load-more, then sets the footer. With
     * page_num 15, 15 items call loadMoreComplete so the next page can be requested; 4 items, or a
     * null or empty page, call loadMoreEnd and stop further requests.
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
            //一种是显示view，提示no more data
            //一种是不显示view，隐藏整个loadmore layout
            myClassAdapter.loadMoreEnd(isRefreshs);
        } else {
            myClassAdapter.loadMoreComplete();
        }
    }
    /**
     * Appends a load-more page and stops the spinner.
     */
    private void loadMore(){
        setData(false,list);
        myClassAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }
    /**
     * Stops the spinner. Only a failed load-more lowers page, e.g. from 2 back to 1, so the next
     * scroll retries page 2; a failed refresh leaves page at 1.
     */
    private void loadFail(){
        swipeRefreshLayout.setRefreshing(false);
        if (!isRefresh){
            page=page-1;
            myClassAdapter.loadMoreFail();
        }
    }
    @Override
    public void initFragment() {

    }

    /**
     * Builds the signed list request. The TreeMap orders parameters by key, Http_Param.param gives
     * the string hashed into sign_code, and Http_Param.remove_param gives the query string sent
     * with it.
     */
    private void onMyClass() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("page",page+"");
        map.put("page_num",page_num+"");
        map.put("user_id", MyApp.loginUserBean.getData().getUser().getId() + "");
        // secret is the hash of this endpoint's URL, tying the signature to the endpoint.
        map.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/user/schedule-list"));
        map.put("ts", HelpUtils.getTime());
        // Putting user_id again overwrites the same key with the same value, so the map still has
        // one user_id entry.
        map.put("user_id", MyApp.loginUserBean.getData().getUser().getId() + "");
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(map));
        String ts_path = Http_Param.remove_param(map);
        OkHttpUtils.get().url("http://203.0.113.10:19055/user/schedule-list?" + ts_path + "&sign_code=" + sign_code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.error("网络出错啦");
                loadFail();
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                    // Success means the status as text starts with "2": 200 goes on to parse the
                    // rows, anything else shows the server's message and runs loadFail.
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                        // The body is parsed a second time as ClassCompleteBean to get the rows.
                        classCompleteBean = new Gson().fromJson(response.toString(), ClassCompleteBean.class);
                        list=classCompleteBean.getData();

                        if (isRefresh) {
                            refresh();
                        }else{
                            loadMore();
                        }
                    } else {
                        XToast.error(successStauts.getMessage() + "");
                        loadFail();
                    }
                } catch (Exception e) {
                    // Parsing or list-update exceptions are reported as a network error and rolled
                    // back like a failed request.
                    XToast.error("网络出错啦");
                    loadFail();
                }
            }
        });

    }
    /**
     * class_id is the course id from the pressed row, and position is its index in list, which
     * here is the adapter's data.
     */
    private void showExitDialog(int class_id,int position){
        new AlertDialog.Builder(MyClassActivity.this).setTitle("确定删除该课程吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The row is taken out of the adapter's list and the view redrawn before
                        // the server is called, so it disappears at once.
                        list.remove(position);
                        myClassAdapter.notifyDataSetChanged();
                        // Sends the deletion for the course id captured when the dialog was built.
                        getCanCelClass(class_id);

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }
    /**
     * Sends the removal request for one course, signed the same way as onMyClass but against the
     * course schedule endpoint, with schedule set to "0". The outcome is reported only by toasts;
     * the list is not reloaded.
     */
    private void  getCanCelClass(int courseId){
        TreeMap<String,String> map=new TreeMap<>();
        map.put("course_id",courseId+"");
        map.put("schedule","0");
        map.put("user_id",MyApp.loginUserBean.getData().getUser().getId()+"");
        map.put("secret",SHA256.getSHA256StrJava("http://203.0.113.10:19055/course/schedule"));
        map.put("ts", HelpUtils.getTime());

        String sign_code=SHA256.getSHA256StrJava(Http_Param.param(map));
        String ts_path=Http_Param.remove_param(map);
        OkHttpUtils.get().url("http://203.0.113.10:19055/course/schedule?"+ts_path+"&sign_code="+sign_code)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.info("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                    // A status starting with "2", such as 200, shows the deletion message; any
                    // other status shows the server's own message.
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")){
                        XToast.info("删除成功");
                    }else{
                        XToast.success(successStauts.getMessage()+"");
                    }
                }catch (Exception e){
                    // A body that cannot be parsed is reported the same way as a network failure.
                    XToast.info("网络错误");
                }
            }
        });
    }
}
