/*
 * Lists the courses of a group, taken from the bean in its arguments, in a RecyclerView inside a
 * pull-to-refresh layout; tapping a course opens the media player for its id. Nothing is fetched
 * here, so a pull to refresh just shows the same in-memory list again. The inflated view is cached
 * and reused when the view is recreated.
 */
package com.ralratra.course.fragment.homeFragmentPakege;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.adapter.PullToRefreshAdapter;
import com.ralratra.course.fragment.HomeBean.UnionGroupDetailBean;

import java.util.List;

//联合课程 列表
public class UnionFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private PullToRefreshAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    View parentView;
    boolean isRefresh;
    UnionGroupDetailBean unionGroupDetailBean;
    List<UnionGroupDetailBean.DataBean.CourseDetailsListBean> courseDetailsListBeans;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            if (parentView == null) {
                parentView = inflater.inflate(R.layout.union_class_list_layout, null);
                initData();
            } else {
                // A reused view is detached from its old parent before it is returned, because a
                // view cannot be added to a second parent.
                ViewGroup parent = (ViewGroup) parentView.getParent();
                if (parent != null) {
                    parent.removeView(parentView);
                }
            }
        } catch (Exception e) {
            Log.e("bbbb", e.getMessage());
        }
        return parentView;
    }

    public void initData() {
        // Reads the bean under the key UnionActivity used, so the arguments must be set before the
        // view is created.
        unionGroupDetailBean = (UnionGroupDetailBean) getArguments().get("UnoionGoupList");
        courseDetailsListBeans = unionGroupDetailBean.getData().getCourseDetailsList();
        mRecyclerView = (RecyclerView) parentView.findViewById(R.id.rv_list_union);
        mSwipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeLayout_union);

        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        isRefresh = true;
        initAdapter();
        initRefreshLayout();
        // The spinner is shown here, and refresh hides it again straight away, since the data is
        // already in memory.
        mSwipeRefreshLayout.setRefreshing(true);
        refresh();
    }

    /**
     * With a non-empty list, it replaces the adapter's contents and turns load-more off, because
     * the whole list is already present. An empty list leaves the adapter unchanged. The spinner
     * is stopped in both cases.
     */
    private void refresh() {
        if (courseDetailsListBeans.size() != 0) {
            setData(true, courseDetailsListBeans);
            mAdapter.setEnableLoadMore(false);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void initAdapter() {
        mAdapter = new PullToRefreshAdapter();
        mAdapter.setEnableLoadMore(true);
        // This callback only clears isRefresh and does not load anything.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = false;
            }
        });
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's current list, so position indexes the row the user actually
                // saw.
                courseDetailsListBeans = mAdapter.getData();//获取data数据
                MediaPlayActivity.start(getActivity(), courseDetailsListBeans.get(position).getId() + "");//课程详情
            }
        });
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * @param isRefresh   判断是请求数据还是加载数据
     * @param data        数据
     */
    private void setData(boolean isRefresh, List data) {
        // A null list counts as size 0. With isRefresh true the contents are replaced; otherwise
        // the data is appended, and an empty or null list is skipped.
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);

        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
    }
}
