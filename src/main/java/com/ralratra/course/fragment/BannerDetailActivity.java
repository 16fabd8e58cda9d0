/*
 * Lists the items behind a home banner, paging them from a signed GET request to the banner's
 * request URI. Whether the banner has params picks the adapter and the response type. Without
 * params it uses the teacher adapter and TeacherBean; with params it uses the favorite adapter and
 * FavoriteBean. Every method repeats that check, so the two choices stay paired. getData fetches
 * the current page, and the response goes to refresh or loadMore according to isRefresh, which
 * swipe-to-refresh and the load-more footer set before calling it. Failures go through loadFail.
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

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyPerson.Bean.FavoriteBean;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.adapter.FavoriteTeacherAdapter;
import com.ralratra.course.adapter.RecommendCommenTeacherAdapter;
import com.ralratra.course.fragment.ExcelentTeacherPakege.TeacherBean;
import com.ralratra.course.fragment.HomeBean.BannerBean;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * banner详情
 */

public class BannerDetailActivity extends BaseAcitivty {

  /**
   * page is 1-based and is advanced by load-more. page_num is both the page size sent to the
   * server and the threshold that decides whether another page may exist.
   */
  int page = 1, page_num = 15;
  FavoriteBean favoriteBean;
  List<FavoriteBean.DataBean> list;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.swipeLayout)
  SwipeRefreshLayout swipeRefreshLayout;
  FavoriteTeacherAdapter mAdapter;
  RecommendCommenTeacherAdapter recommendcommAdapter;

  /**
   * True for the first load or a pull-to-refresh, where the list is replaced. False for load-more,
   * where rows are appended. It is read only when the response arrives.
   */
  boolean isRefresh;
  BannerBean.DataBean banner;

  @Override
  public int getLayoutId() {
    return R.layout.activity_banner_detail;
  }

  /**
   * Sends the banner as a Serializable extra under the key that initViews reads back.
   */
  public static void start(Context context, BannerBean.DataBean banner) {
    Intent starter = new Intent(context, BannerDetailActivity.class);
    starter.putExtra("banner", banner);
    context.startActivity(starter);
  }

  String title_name;
  View view;

  @Override
  public void initViews(Bundle savedInstanceState) {

    banner = (BannerBean.DataBean) getIntent().getSerializableExtra("banner");
    // With no params, a title is set only for the teacher list URI; any other URI leaves
    // title_name null.
    if (banner.getParams() == null) {
      if (banner.getRequest_uri().equals("/teacher/list")) {
        title_name = "详情";
      }

    } else {
      title_name = banner.getParams().getTopic_title();
    }

    new TitleBar(this).setLeftIco(R.mipmap.icon_right).setTitleText(title_name).setLeftIcoListening(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    isRefresh = true;
    initAdapter();
    initRefreshLayouts();
    // Shows the spinner for the first request; refresh, loadMore or loadFail hides it again.
    swipeRefreshLayout.setRefreshing(true);
    getData();
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        list = mAdapter.getData();
        MediaPlayActivity.start(BannerDetailActivity.this, list.get(position).getId() + "");
      }
    });

  }

  @Override
  public void initFragment() {

  }

  public void initRefreshLayouts() {
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        isRefresh = true;
        page = 1;
        getData();
      }
    });
  }

  TeacherBean teacherBean;
  List<TeacherBean.DataBean> listTeacher;

  private void refresh() {
    if (banner.getParams() == null) {
      setData(true, listTeacher);
    } else {
      setData(true, list);
    }

    mAdapter.setEnableLoadMore(true);
    recommendcommAdapter.setEnableLoadMore(true);
    swipeRefreshLayout.setRefreshing(false);
  }

  /**
   * Replaces the rows on refresh, or appends them on load-more only when the page is non-empty. It
   * then tells the active adapter whether more pages may follow. A null list counts as size 0.
   * With page_num 15, a page of 15 calls loadMoreComplete, while a page of 9 calls loadMoreEnd.
   */
  private void setData(boolean isRefreshs, List data) {
    final int size;
    if (data == null) {
      size = 0;
    } else {
      size = data.size();
    }
    if (isRefreshs) {
      if (banner.getParams() == null) {
        recommendcommAdapter.setNewData(data);
      } else {
        mAdapter.setNewData(data);
      }

    } else {
      if (size > 0) {
        if (banner.getParams() == null) {
          recommendcommAdapter.addData(data);
        } else {
          mAdapter.addData(data);
        }

      }

    }
    if (size < page_num) {
      //第一页如果不够一页就不显示没有更多数据布局

      if (banner.getParams() == null) {
        recommendcommAdapter.loadMoreEnd(isRefreshs);
      } else {
        mAdapter.loadMoreEnd(isRefreshs);
      }

    } else {
      if (banner.getParams() == null) {
        recommendcommAdapter.loadMoreComplete();
      } else {
        mAdapter.loadMoreComplete();
      }

    }

  }

  /**
   * A failed request stops the spinner; a failed load-more steps the page back and lets the footer
   * ask for it again.
   */
  private void loadFail() {
    swipeRefreshLayout.setRefreshing(false);
    if (!isRefresh) {
      page--;
      if (banner.getParams() == null) {
        recommendcommAdapter.loadMoreFail();
      } else {
        mAdapter.loadMoreFail();
      }
    }
  }

  /**
   * Appends the latest page, re-enables load-more on both adapters and clears the refresh spinner.
   */
  private void loadMore() {
    if (banner.getParams() == null) {
      setData(false, listTeacher);
    } else {
      setData(false, list);
    }
    mAdapter.setEnableLoadMore(true);
    recommendcommAdapter.setEnableLoadMore(true);
    swipeRefreshLayout.setRefreshing(false);
  }

  /**
   * Both adapters are built and share the same load-more behaviour, but only the one chosen by the
   * params check is attached to the RecyclerView. Each handler marks the request as a load-more
   * and bumps page before fetching; loadFail steps page back if that fetch fails.
   */
  private void initAdapter() {
    recommendcommAdapter = new RecommendCommenTeacherAdapter();
    mAdapter = new FavoriteTeacherAdapter();
    mAdapter.setEnableLoadMore(true);
    recommendcommAdapter.setEnableLoadMore(true);
    recommendcommAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        isRefresh = false;
        page++;
        getData();
      }
    });
    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        isRefresh = false;
        page++;
        getData();
      }
    });
    mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
    recommendcommAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
    if (banner.getParams() == null) {
      mRecyclerView.setAdapter(recommendcommAdapter);
    } else {
      mRecyclerView.setAdapter(mAdapter);

    }


  }

  private void getData() {
    // The secret is the SHA-256 of the full endpoint URL. It enters the signed string but is never
    // sent in the query itself.
    String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.20:19055" + banner.getRequest_uri());
    // the signed timestamp and the sent one must match
    String ts = "" + HelpUtils.getTime();
    // The signed string lists its parameters alphabetically. The URL below must repeat the same
    // page, page_num, topic_title and ts values, so a change here must be mirrored there.
    String append_params = "page=" + page + "&page_num=" + page_num + "&secret=" + secret_jiami + "&topic_title=" + title_name + "&ts=" + ts;
    String sign_code = SHA256.getSHA256StrJava(append_params);
    OkHttpUtils.get().url("http://203.0.113.20:19055" + banner.getRequest_uri() + "?page=" + page + "&page_num=" + page_num + "&sign_code=" + sign_code + "&topic_title=" + title_name + "&ts=" + ts).build().execute(new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        XToast.error("网络错误");
        loadFail();
      }

      @Override
      public void onResponse(String response, int id) {
        try {
          SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
          // Any status whose decimal form starts with 2 counts as success, for example 200 or 201.
          if ((String.valueOf(successStauts.getStatus()).startsWith("2"))) {
            if (banner.getParams() == null) {
              teacherBean = new Gson().fromJson(response.toString(), TeacherBean.class);
              listTeacher = teacherBean.getData();
            } else {
              favoriteBean = new Gson().fromJson(response.toString(), FavoriteBean.class);
              list = favoriteBean.getData();
            }

            if (isRefresh) {
              refresh();
            } else {
              loadMore();
            }

          } else {
            XToast.info(successStauts.getMessage() + "");
            loadFail();
          }
        } catch (Exception e) {
          XToast.error("网络错误");
          loadFail();
        }

      }
    });
  }


}
