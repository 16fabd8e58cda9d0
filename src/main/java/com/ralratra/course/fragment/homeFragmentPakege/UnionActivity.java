/*
 * Shows a bundled course group as two swipeable tabs (a course list and a detail image) plus a buy
 * bar, which is hidden when the passed order status is 2. initViews reads the group id and status
 * from the launch intent and wires the views. initFragment then requests the group details, and on
 * a success status it fills the prices, builds both tab fragments from the parsed bean and binds
 * the tab strip to the ViewPager. The buy button places a group order from that stored bean, and
 * the reply leads either to the order detail screen or to cancelling the new order. Each request
 * is signed with a SHA-256 of its parameters.
 */
package com.ralratra.course.fragment.homeFragmentPakege;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.google.gson.Gson;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MagicIndicator.MagicIndicator;
import com.ralratra.course.MagicIndicator.ViewPagerHelper;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.CommonNavigator;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import com.ralratra.course.MagicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.Bean.GetOrderBean;
import com.ralratra.course.MyPerson.DingDan.DingDanDetail;
import com.ralratra.course.R;
import com.ralratra.course.adapter.TabFragmentPagerAdapter;
import com.ralratra.course.ext.ScaleTransitionPagerTitleView;
import com.ralratra.course.fragment.HomeBean.UnionGroupDetailBean;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

public class UnionActivity extends BaseAcitivty {

    MagicIndicator MagicIndicator;
    ViewPager ViewPager;
    /**
     * Holds the two tab fragments in tab order; setFragment fills it and the pager adapter reads
     * it.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Parallel to fragmentList by index and also gives the tab strip its count; while it is empty,
     * setFragment knows the tabs have not been built yet.
     */
    List<String> title_list = new ArrayList<>();//标题
    TabFragmentPagerAdapter adapter;
    Bundle bundlelist;//union列表
    Bundle bundleDetail;//课程详情
    UnionFragment unionFragment;
    /**
     * Stays null until the details request succeeds, and onceBuy does nothing while it is null.
     */
    UnionGroupDetailBean unionGroupDetailBean;
    UnionClassDetail unionClassDetail;
    /**
     * Group id from the launch intent, -1 if the extra is missing; sent as the id of the details
     * request, so initViews must have run before initData.
     */
    int group_class_id;
    RelativeLayout once_buy_union;
    TextView once_buy_tv, price_now, price_origin;
    /**
     * Order status from the launch intent; 2 hides the buy bar, and any other value, including the
     * -1 default, shows it.
     */
    int order_status;
    /**
     * Kept in a field so the dialog callbacks can still read the order id after onResponse
     * returns.
     */
    GetOrderBean orderBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_union;
    }

    /**
     * Puts the two extras under the same keys that initViews reads back.
     */
    public static void start(Context context, int group_class_id, int order_status) {
        Intent starter = new Intent(context, UnionActivity.class);
        starter.putExtra("group_class_id", group_class_id);
        starter.putExtra("order_status", order_status);
        context.startActivity(starter);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        //头部
        TitleBar titleBar = new TitleBar(this);
        titleBar.setLeftIco(R.mipmap.icon_right).setTitleText("联合课程").
                setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        //联合课程=>单独购买
        once_buy_union = findViewById(R.id.once_buy_union);
        price_now = findViewById(R.id.price_now);
        once_buy_tv = findViewById(R.id.once_buy_tv);
        price_origin = findViewById(R.id.price_origin);
        // The strike-through marks the original price as replaced by the current one.
        price_origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        MagicIndicator = findViewById(R.id.home_magic_indicator_union);
        ViewPager = findViewById(R.id.union_view_pager);
        group_class_id = getIntent().getIntExtra("group_class_id", -1);
        order_status = getIntent().getIntExtra("order_status", -1);
        if (order_status == 2) {
            //已经购买
            once_buy_union.setVisibility(View.GONE);
        } else {
            //未购买
            once_buy_union.setVisibility(View.VISIBLE);
        }
        once_buy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onceBuy reads the user id from loginUserBean, so only a logged-in user reaches
                // it; anyone else gets a toast asking them to log in first.
                if (MyApp.loginUserBean != null) {
                    onceBuy();
                } else {
                    XToast.info("请先登录");
                }
            }
        });
    }

    /**
     * Creates a group order for the loaded group and the current user, then routes on the reply.
     * If the reply carries a message, a dialog asks the user: confirm opens the order detail and
     * cancel cancels that order. With no message it goes straight to the order detail.
     */
    private void onceBuy() {
        // Returns silently if the button is tapped before the details request has finished.
        if (unionGroupDetailBean == null) {//详情未加载
            return;
        }
        // A TreeMap iterates its keys in sorted order (from, group_id, secret, ts, user_id), so
        // the string built from it does not depend on insertion order.
        TreeMap<String, String> param = new TreeMap<>();
        // The secret is not a fixed key but the SHA-256 of the endpoint address.
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/grouporder/insert"));
        param.put("ts", HelpUtils.getTime());
        param.put("user_id", "" + MyApp.loginUserBean.getData().getUser().getId());
        param.put("group_id", "" + unionGroupDetailBean.getData().getGroup_id());
        param.put("from", "android");
        // The sign code hashes the string built from every parameter, while the URL carries the
        // remove_param query string plus sign_code.
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils.get().url("http://203.0.113.10:19055/grouporder/insert?" + remove_ts_secret + "&sign_code=" + sign_code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.info(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                    // Success means the status's decimal text starts with 2: 200 or 201 pass,
                    // while 400 or 500 fall to the else branch and toast the server message.
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                        // The same response text is parsed a second time into the order bean,
                        // whose data is the order id passed on below.
                        orderBean = new Gson().fromJson(response.toString(), GetOrderBean.class);
                        if (orderBean.getMessage() != null) {//有提示弹出
                            DialogUIUtils.showAlert(UnionActivity.this, "" + orderBean.getMessage(), "", "", "", "确定", "取消", false, true, true, new DialogUIListener() {
                                @Override
                                public void onPositive() {
                                    // Starts the detail screen with the application context, not
                                    // the activity.
                                    DingDanDetail.start(MyApp.context, orderBean.getData());
                                }

                                @Override
                                public void onNegative() {
                                    // Declining cancels the order that was just created, using its
                                    // id.
                                    getCancleDingDan(orderBean.getData());
                                }
                                @Override
                                public void onGetInput(CharSequence input1, CharSequence input2) {
                                    super.onGetInput(input1, input2);
                                }
                            }).show();
                        } else {//直接
                            DingDanDetail.start(MyApp.context, orderBean.getData());
                        }
                    } else {
                        XToast.info("" + successStauts.getMessage());
                    }
                } catch (Exception e) {
                    XToast.info(e.getMessage());
                }
            }
        });
    }

    /**
     * Cancels an order by id. It shows an error toast on network failure, on an unreadable reply
     * or on a status not starting with 2, and nothing on success.
     */
    private void getCancleDingDan(String dingdan_id) {
        String secret_jiami = SHA256.getSHA256StrJava("http://203.0.113.10:19055/order/cancel");
        String ts = HelpUtils.getTime();
        // The signature input is order_id, secret and ts joined by hand in that order; the URL
        // itself carries order_id, sign_code and ts.
        String append_params = "order_id=" + dingdan_id + "&secret=" + secret_jiami + "&ts=" + ts;
        String sign_code = SHA256.getSHA256StrJava(append_params);
        OkHttpUtils.get().url("http://203.0.113.10:19055/order/cancel?order_id=" + dingdan_id + "&sign_code=" + sign_code + "&ts=" + ts).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.error("网络出错");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                    if (!String.valueOf(successStauts.getStatus()).startsWith("2")) {
                        XToast.error("" + successStauts.getMessage());
                    }
                } catch (Exception e) {
                    XToast.error("网络出错");
                }
            }
        });
    }

    @Override
    public void initFragment() {
        // Only starts the details request; the tabs are built later in its callback.
        initData();
    }

    /**
     * Requests the group details for group_class_id. On success with non-null data it stores the
     * bean, shows the current and original prices, then builds the tabs and the tab strip.
     * setFragment runs first because the strip takes its tab count from title_list, which
     * setFragment fills.
     */
    private void initData() {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("id", "" + group_class_id);
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/main/groupDetails"));
        param.put("ts", HelpUtils.getTime());
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils.get().url("http://203.0.113.10:19055/main/groupDetails?" + remove_ts_secret + "&sign_code=" + sign_code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XToast.info(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                    if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                        unionGroupDetailBean = new Gson().fromJson(response.toString(), UnionGroupDetailBean.class);
                        // A null data block leaves the screen without prices or tabs and shows no
                        // message.
                        if (unionGroupDetailBean.getData() != null) {
                            //获取到数据
                            price_now.setText("￥" + unionGroupDetailBean.getData().getReal_price());
                            price_origin.setText("原价: ￥" + unionGroupDetailBean.getData().getOrigin_price());
                            setFragment();
                            initMagicIndicator();
                        }

                    } else {
                        XToast.info("" + successStauts.getMessage());
                    }
                } catch (Exception e) {
                    XToast.info(e.getMessage());
                }
            }
        });
    }

    /**
     * Builds the tab strip with one scaling title per entry of title_list, gray when idle and
     * black when selected, under a Bezier indicator in the app theme color. Binding it to the
     * ViewPager keeps swipes and tab taps in sync.
     */
    private void initMagicIndicator() {
        MagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return title_list == null ? 0 : title_list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(title_list.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final per title, so each title's click jumps to its own page.
                        ViewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BezierPagerIndicator indicator = new BezierPagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.App_theme));
                return indicator;
            }
        });
        MagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(MagicIndicator, ViewPager);
        // A limit of 3 is more than the two pages, so both fragments stay alive when tabs switch.
        ViewPager.setOffscreenPageLimit(3);
    }


    /**
     * Creates the two tab fragments and attaches them to the pager. The empty-title check stops a
     * repeat call from adding duplicate tabs; on a repeat call the existing adapter is only
     * notified.
     */
    private void setFragment() {
        if (title_list.size() == 0) {
            title_list.add("课程列表");
            title_list.add("课程详情");
            unionFragment = new UnionFragment();//列表
            bundlelist = new Bundle();
            // UnionFragment reads this bean back under the same key to fill its list.
            bundlelist.putSerializable("UnoionGoupList", unionGroupDetailBean);
            unionFragment.setArguments(bundlelist);
            unionClassDetail = new UnionClassDetail();//详情
            bundleDetail = new Bundle();
            // UnionClassDetail loads the image at this URL.
            bundleDetail.putString("UnoionGroupDetailUrl", unionGroupDetailBean.getData().getIntroduction_url());
            unionClassDetail.setArguments(bundleDetail);
            fragmentList.add(unionFragment);
            fragmentList.add(unionClassDetail);
        }
        if (fragmentList.size() != 0) {
            if (adapter == null) {
                adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, title_list);
                ViewPager.setAdapter(adapter);
                ViewPager.setOffscreenPageLimit(3);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
