/*
 * Shows a course order that is waiting for payment, lets the user pick a coupon and a payment
 * method, and then pays by account balance, Alipay or WeChat Pay. The order arrives in one of two
 * intent extras, set by startDingDan or startDingDanList; initViews fills the header from
 * whichever extra is present and then loads the user's coupons. Coupon taps in getListIsSelect and
 * row taps in onClick update the shared fields coupon_id, pay_way and final_money. The confirm
 * button reads these fields to choose between getSetBanlanceDingDan and getPayZFB_Wx. Alipay
 * results come back to the main thread through handler, and WeChat requests are handed to the
 * WeChat app by testWechatPay.
 */
package com.ralratra.course.MyPerson.DingDan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralratra.course.Base.BaseAcitivty;
import com.ralratra.course.Base.TitleBar;
import com.ralratra.course.Http.Http_Param;
import com.ralratra.course.Http.SHA256;
import com.ralratra.course.Http.SuccessStauts;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.Bean.CouponBean;
import com.ralratra.course.MyPerson.Bean.DingDanListBean;
import com.ralratra.course.MyPerson.Bean.RechargePayBean;
import com.ralratra.course.MyPerson.Bean.WxChatBean;
import com.ralratra.course.MyPerson.Bean.ZFBSuccessBean;
import com.ralratra.course.MyPerson.IdealMoney;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.Bean.OrderBean;
import com.ralratra.course.VideoPackage.Bean.WxPayOrderBean;
import com.ralratra.course.adapter.CouponAdapter;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.MyListView;
import com.ralratra.course.view.XToast;
import com.ralratra.course.wxapi.PayResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * 支付中心订单
 */
public class PayCenterActivity extends BaseAcitivty implements View.OnClickListener {

    @BindView(R.id.dingdan_num)
    TextView dingdanNum;
    @BindView(R.id.dingdan_content)
    TextView dingdanContent;

    @BindView(R.id.rela_remain_pay)
    RelativeLayout relaRemainPay;
    @BindView(R.id.iv_is_select_remain)
    ImageView ivIsSelectRemain;
    @BindView(R.id.iv_icon_remain_pay)
    ImageView ivIconRemainPay;
    @BindView(R.id.rela_wx_pay)
    RelativeLayout relaWxPay;
    @BindView(R.id.iv_is_select_wx)
    ImageView ivIsSelectWx;
    @BindView(R.id.iv_icon_wx_pay)
    ImageView ivIconWxPay;
    @BindView(R.id.confim_pay_money)
    TextView confimPayMoney;
    @BindView(R.id.ll_digndan_content)
    LinearLayout llDigndanContent;
    /**
     * Only one of orderBean and dingdanListBean is used. initViews reads the list extra only when
     * the detail extra is missing, and the later methods branch on whether orderBean is null.
     */
    OrderBean orderBean;//订单详情
    DingDanListBean.DataBean dingdanListBean;//订单列表
    @BindView(R.id.dingdan_money)
    TextView dingdan_money;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_center;
    }

    @BindView(R.id.rela_zfb_pay)
    RelativeLayout rela_zfb_pay;
    @BindView(R.id.iv_is_select_zfb)
    ImageView ivIsSelectZfb;
    @BindView(R.id.lv_is_use_youhui)
    MyListView lv_is_use_youhui;
    @BindView(R.id.mCustomEmptyView)
    TextView mCustomEmptyView;
    @BindView(R.id.zfb_icon_pay)
    ImageView zfbIconPay;

    String dingdan_id;

    /**
     * These stay at page 1 with a page size of 10, because nothing in this class changes them, so
     * only that first page of coupons is requested.
     */
    int page = 1;
    int page_num = 10;

    CouponBean couponBean;
    List<CouponBean.DataBean> list;
    ZFBSuccessBean zfbSuccessBean;
    CouponAdapter couponAdapter;
    int coupon_id = -1;//优惠券id
    int pay_way = -1;//支付方式 0余额 1支付宝 2微信
    /**
     * The value -1 means not set. final_money stays -1 until a coupon is applied, and the confirm
     * branch then falls back to order_money; order_money also stays -1 when a list entry's price
     * is not positive.
     */
    double coupon_money = -1, order_money = -1, final_money = -1;
    WxChatBean wxChatBean;

    /**
     * Opens the pay screen for an order from the detail flow, passing the OrderBean as a
     * Serializable extra under the key that initViews checks first.
     */
    public static void startDingDan(Context context, OrderBean OrderBean) {
        Intent starter = new Intent(context, PayCenterActivity.class);
        starter.putExtra("pay_dingdan_detail", OrderBean);
        context.startActivity(starter);
    }

    /**
     * Opens the pay screen from the order list, passing the list entry under the fallback key that
     * initViews reads only when the detail extra is absent.
     */
    public static void startDingDanList(Context context, DingDanListBean.DataBean OrderBean) {
        Intent starter = new Intent(context, PayCenterActivity.class);
        starter.putExtra("pay_dingdan_list", OrderBean);
        context.startActivity(starter);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The WeChat API object has to be registered with app_id here before testWechatPay can
        // call sendReq on it.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(app_id);//设置你的APPID
        rela_zfb_pay.setOnClickListener(this);
        relaRemainPay.setOnClickListener(this);
        relaWxPay.setOnClickListener(this);
        confimPayMoney.setOnClickListener(this);
        // Callers must supply one of the two extras: with neither, dingdanListBean stays null and
        // the list branch below dereferences it.
        orderBean = (OrderBean) getIntent().getSerializableExtra("pay_dingdan_detail");
        if (orderBean == null) {
            dingdanListBean = (DingDanListBean.DataBean) getIntent().getSerializableExtra("pay_dingdan_list");
        }
        new TitleBar(this).setLeftIco(R.mipmap.icon_right).setTitleText("支付中心").setTitleRight("充值").setRightTextListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PayCenterActivity.this, IdealMoney.class));
            }
        }).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (orderBean != null) {
            if ((String.valueOf(orderBean.getData().getId()) != null)) {
                dingdan_id = String.valueOf(orderBean.getData().getId());
                dingdanNum.setText("" + orderBean.getData().getId());
            }
            if ((orderBean.getData().getOrder_name()) != null) {
                dingdanContent.setText(String.valueOf(orderBean.getData().getOrder_name()));
            }
            if (String.valueOf(orderBean.getData().getOrder_price()) != null) {
                // order_money is the base amount that every later coupon and balance calculation
                // starts from.
                order_money = orderBean.getData().getOrder_price();
                dingdan_money.setText("" + orderBean.getData().getOrder_price());
                confimPayMoney.setText("确认支付" + orderBean.getData().getOrder_price() + "金额");
            }
        } else {//订单列表
            // For list entries the id is a String and is taken only when it is not empty. The
            // price is taken only when it is positive, so a zero-price entry leaves order_money at
            // -1.
            if (dingdanListBean.getId().length() > 0) {
                dingdan_id = dingdanListBean.getId();
                dingdanNum.setText("" + dingdanListBean.getId());
            }
            if (dingdanListBean.getOrder_name() != null) {
                dingdanContent.setText(dingdanListBean.getOrder_name());
            }
            if (dingdanListBean.getOrder_price() > 0.0) {
                order_money = dingdanListBean.getOrder_price();
                dingdan_money.setText("" + dingdanListBean.getOrder_price());
                confimPayMoney.setText("确认支付" + dingdanListBean.getOrder_price() + "金额");
            }
        }
        // Coupons load asynchronously after the header is filled, so no coupon can be chosen until
        // the response has arrived.
        initCouponList();
    }

    private void initCouponList() {
        // TreeMap keeps its keys sorted, so the string built from it for signing has the same key
        // order whatever order the put calls run in.
        TreeMap<String, String> param = new TreeMap<>();
        // secret is the SHA-256 of the endpoint URL and ts is the current time from HelpUtils;
        // both are part of the signed parameter set.
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/user/coupon-list"));
        param.put("ts", HelpUtils.getTime());
        param.put("page", page + "");
        param.put("page_num", page_num + "");
        param.put("user_id", MyApp.loginUserBean.getData().getUser().getId() + "");
        param.put("valid", "1");
        // sign_code is the SHA-256 of the string that Http_Param.param builds from every entry. It
        // is appended to the query string that Http_Param.remove_param produces from the same map.
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:19055/user/coupon-list?" + remove_ts_secret + "&sign_code=" + sign_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        XToast.error("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            // Any status whose decimal text starts with 2, such as 200 or 201,
                            // counts as success; any other status shows the server's message.
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                // The same body is parsed twice: once as SuccessStauts for the
                                // status, then as CouponBean for the coupon list.
                                couponBean = new Gson().fromJson(response.toString(), CouponBean.class);
                                list = couponBean.getData();
                                // An empty coupon list hides the list view and shows the
                                // empty-state text instead.
                                if (list.size() == 0) {
                                    initCustomEmpty();
                                } else {
                                    // The adapter holds the same list object, so the valid flags
                                    // changed on click appear once notifyDataSetChanged runs.
                                    couponAdapter = new CouponAdapter(PayCenterActivity.this, list, true);
                                    lv_is_use_youhui.setAdapter(couponAdapter);
                                    lv_is_use_youhui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                                            // When there is more than one coupon, every valid flag
                                            // is cleared before getListIsSelect runs, so that
                                            // method always sees the tapped coupon as unselected
                                            // and selects it. Only a one-coupon list toggles back
                                            // off on a second tap.
                                            if (list.size() == 1) {
                                                getListIsSelect(i);
                                            } else {
                                                for (int g = 0; g < list.size(); g++) {
                                                    list.get(g).setValid(false);
                                                }
                                                getListIsSelect(i);
                                            }
                                        }
                                    });
                                }
                            } else {
                                XToast.error(successStauts.getMessage() + "");
                            }
                        } catch (Exception e) {
                            // Parse failures land here, including a null data list whose size()
                            // call throws, and show a generic network error.
                            XToast.error("网络错误");
                        }
                    }
                });
    }

    /**
     * Toggles coupon i, using its valid flag as the selection marker, and recomputes the amount to
     * pay. Deselecting resets coupon_id and final_money to -1 and shows all three payment rows
     * again. Selecting subtracts the coupon price from order_money.
     */
    private void getListIsSelect(int i) {
        if (list.get(i).isValid()) {
            list.get(i).setValid(false);
            coupon_id = -1;
            final_money = -1;
            relaRemainPay.setVisibility(View.VISIBLE);
            rela_zfb_pay.setVisibility(View.VISIBLE);
            relaWxPay.setVisibility(View.VISIBLE);
            // Math.round(x * 100) / 100 rounds to two decimals; for example, 19.999 becomes
            // round(1999.9) = 2000, which gives 20.0.
            order_money = ((double) Math.round(order_money * 100)) / 100;
            confimPayMoney.setText("确认支付" + ((double) Math.round(order_money * 100)) / 100 + "金额");
        } else {
            coupon_id = list.get(i).getId();
            list.get(i).setValid(true);
            coupon_money = Double.valueOf(list.get(i).getCoupon_price());
            // Example: an order of 99.9 with a 20 coupon gives 79.9 after rounding away float
            // noise, while a 120 coupon gives -20.1, which is clamped to 0 below.
            final_money = order_money - coupon_money;
            if (final_money <= 0) {
                final_money = 0;
                // A coupon that covers the whole price forces balance payment and hides every
                // payment row, so on confirm the balance is compared against 0 and
                // getSetBanlanceDingDan runs.
                pay_way = 0;
                relaRemainPay.setVisibility(View.GONE);
                rela_zfb_pay.setVisibility(View.GONE);
                relaWxPay.setVisibility(View.GONE);
                confimPayMoney.setText("确认使用该优惠券购买课程");
            } else {
                relaRemainPay.setVisibility(View.VISIBLE);
                rela_zfb_pay.setVisibility(View.VISIBLE);

                relaWxPay.setVisibility(View.VISIBLE);
                final_money = ((double) Math.round(final_money * 100)) / 100;
                confimPayMoney.setText("确认支付" + ((double) Math.round(final_money * 100)) / 100 + "元");
            }
        }
        // Redraws the rows so that they show the changed valid flags.
        couponAdapter.notifyDataSetChanged();
    }

    private void initCustomEmpty() {
        lv_is_use_youhui.setVisibility(View.GONE);
        mCustomEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initFragment() {

    }

    /**
     * Row taps only record pay_way and move the selected state among the three icons, so exactly
     * one icon is marked; nothing is sent to the server until the confirm button is tapped.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rela_wx_pay:
                // Once a coupon has brought the amount to 0, only balance payment is accepted, so
                // the tap is refused and pay_way is held at 0; the Alipay row below follows the
                // same rule.
                if (final_money == 0) {
                    pay_way = 0;
                    XToast.info("请选择余额支付");
                    return;
                }
                pay_way = 2;
                ivIsSelectRemain.setSelected(false);
                ivIsSelectWx.setSelected(true);
                ivIsSelectZfb.setSelected(false);
                break;
            case R.id.rela_zfb_pay:
                if (final_money == 0) {
                    pay_way = 0;
                    XToast.info("请选择余额支付");
                    return;
                }
                pay_way = 1;
                ivIsSelectRemain.setSelected(false);
                ivIsSelectWx.setSelected(false);
                ivIsSelectZfb.setSelected(true);

                break;
            case R.id.confim_pay_money:
                // pay_way is -1 only when no payment row has been tapped and no coupon covering
                // the full price has been applied.
                switch (pay_way) {
                    case -1:
                        XToast.error("请选择支付方式");
                        break;
                    case 0:
                        // Compares the balance cached in MyApp.loginUserBean with the discounted
                        // amount when a coupon applies, and with the full price otherwise. For
                        // example, an order of 50 with no coupon and a balance of 30 shows the
                        // top-up prompt.
                        if (MyApp.loginUserBean.getData().getUser().getIdeal_money() < (final_money == -1 ? order_money : final_money)) {
                            XToast.info("余额不足,请充值");
                        } else {
                            // Both branches pass coupon_id, which is -1 when no coupon is chosen,
                            // and getSetBanlanceDingDan then leaves the coupon parameter out.
                            if (coupon_id != -1) {
                                getSetBanlanceDingDan(coupon_id);
                            } else {
                                getSetBanlanceDingDan(-1);
                            }
                        }

                        break;
                    case 1:
                        // The undiscounted order_money is sent as the amount; the coupon reaches
                        // the server only as the coupon_id parameter.
                        if (final_money != -1) {
                            getPayZFB_Wx(order_money, coupon_id + "", "http://203.0.113.10:19055/pay/alipay");
                        } else {
                            getPayZFB_Wx(order_money, "", "http://203.0.113.10:19055/pay/alipay");
                        }

                        break;
                    case 2:

                        if (final_money != -1) {
                            getPayZFB_Wx(order_money, coupon_id + "", "http://203.0.113.10:19055/pay/wechat");
                        } else {
                            getPayZFB_Wx(order_money, "", "http://203.0.113.10:19055/pay/wechat");
                        }

                        break;
                    default:
                        break;
                }

                break;
            // The balance row has no final_money check, because balance payment is the one method
            // allowed when a coupon covers the whole price.
            case R.id.rela_remain_pay:
                pay_way = 0;
                ivIsSelectRemain.setSelected(true);
                ivIsSelectWx.setSelected(false);
                ivIsSelectZfb.setSelected(false);
                break;
        }

    }

    /**
     * Created and registered in initViews, and used by testWechatPay to send the payment request.
     */
    private IWXAPI api;
    private static String app_id = "YOUR_WECHAT_APP_ID";

    /**
     * Stores the order, coupon and course ids in the static MyApp.wxPayOrderBean, where other code
     * can read them. It then fills a PayReq from the server's prepay data and hands it to WeChat
     * through api.
     */
    public void testWechatPay(WxChatBean wxPayOrderBean1) {
        WxPayOrderBean wxPayOrderBean = new WxPayOrderBean();
        wxPayOrderBean.setWx_pay_chongzhi(1);//充值为1
        wxPayOrderBean.setWx_order_id(dingdan_id + "");
        if (coupon_id != -1) {
            wxPayOrderBean.setWx_coupond(coupon_id + "");
        } else {
            wxPayOrderBean.setWx_coupond("");
        }

        // A group-buy order is identified by its group id and any other order by its course id,
        // the same rule getPayZFB_Wx uses.
        if (orderBean == null) {
            if (dingdanListBean.getGroup() != null) {
                wxPayOrderBean.setCourse_id(dingdanListBean.getGroup().getId());
            } else {
                wxPayOrderBean.setCourse_id(dingdanListBean.getCourse_id());
            }
        } else {
            if (orderBean.getData().getGroup() == null) {
                wxPayOrderBean.setCourse_id(orderBean.getData().getCourse_id());
            } else {
                wxPayOrderBean.setCourse_id(orderBean.getData().getGroup().getId());
            }
        }
        MyApp.wxPayOrderBean = wxPayOrderBean;
        PayReq payReq = new PayReq();
        payReq.appId = wxPayOrderBean1.getData().getAppid();
        payReq.partnerId = wxPayOrderBean1.getData().getMch_id();
        payReq.prepayId = wxPayOrderBean1.getData().getPrepay_id();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = wxPayOrderBean1.getData().getNonce_str();
        // The WeChat payment timestamp is in whole seconds, so the millisecond clock is divided by
        // 1000.
        payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        payReq.sign = wxPayOrderBean1.getData().getNonce_str();
        payReq.extData = "order_pay"; // optional
        // sendReq returns once the request has been handed over, and this method does not wait for
        // the payment result.
        api.sendReq(payReq);
    }

    RechargePayBean rechargePayBean;

    /**
     * Asks the endpoint at pay_url to create an Alipay or WeChat payment for the order, then
     * starts the matching SDK. The coupon parameter is taken from the coupon_id field, and the
     * coupo_id argument is not read.
     */
    private void getPayZFB_Wx(double amount, String coupo_id, String pay_url) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("secret", SHA256.getSHA256StrJava(pay_url));
        param.put("ts", HelpUtils.getTime());
        param.put("user_id", MyApp.loginUserBean.getData().getUser().getId() + "");//用户ID
        param.put("amount", amount + "");//支付金额
        param.put("order_id", dingdan_id + "");//订单id
        if (orderBean != null) {
            if (orderBean.getData().getGroup() != null) {
                param.put("course_id", orderBean.getData().getGroup().getId() + "");//拼团id
            } else {
                param.put("course_id", orderBean.getData().getCourse_id() + "");//课程id
            }
        } else {
            if (dingdanListBean.getGroup() != null) {
                param.put("course_id", dingdanListBean.getGroup().getId() + "");//拼团id
            } else {
                param.put("course_id", dingdanListBean.getCourse_id() + "");//课程id
            }
        }

        // When no coupon is chosen, coupon_id is left out of the request entirely rather than
        // being sent as -1.
        if (coupon_id != -1) {
            param.put("coupon_id", coupon_id + "");//优惠券id
        }
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils.get().url(pay_url + "?" + remove_ts_secret + "&sign_code=" + sign_code).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(PayCenterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                // pay_way is read when the response arrives, so it picks the SDK
                                // for whichever row is selected at that moment.
                                switch (pay_way) {
                                    case 1:
                                        rechargePayBean = new Gson().fromJson(response.toString(), RechargePayBean.class);
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // PayTask.payV2 blocks until the Alipay flow
                                                // finishes, so it runs on a new thread. Its result
                                                // map is sent back to the main thread through
                                                // handler with what set to SDK_PAY_FLAG.
                                                PayTask alipay = new PayTask(PayCenterActivity.this);
                                                Map<String, String> result = alipay.payV2(rechargePayBean.getData(), true);
                                                Log.i("msp", result.toString());
                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                handler.sendMessage(msg);
                                            }
                                        };
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                        break;
                                    case 2:
                                        wxChatBean = new Gson().fromJson(response.toString(), WxChatBean.class);
                                        // The parsed prepay data is also kept in the static
                                        // MyApp.wxChatBean, and testWechatPay reads it back from
                                        // there.
                                        MyApp.wxChatBean = wxChatBean;
                                        testWechatPay(MyApp.wxChatBean);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                XToast.error(successStauts.getMessage() + "");
                            }
                        } catch (Exception e) {
                            Toast.makeText(PayCenterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Completes the order using the account balance, with an optional coupon. On success it opens
     * the order detail screen and closes this one.
     */
    private void getSetBanlanceDingDan(int coup_id) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("secret", SHA256.getSHA256StrJava("http://203.0.113.10:19055/order/complete"));
        param.put("ts", HelpUtils.getTime());
        param.put("order_id", dingdan_id + "");//订单id
        if (orderBean != null) {
            if (orderBean.getData().getGroup() == null) {
                param.put("course_id", orderBean.getData().getCourse_id() + "");//课程id
            } else {
                param.put("course_id", orderBean.getData().getGroup().getId() + "");//拼团id
            }
        } else {
            // For orders from the list, course_id is sent without the group check that the detail
            // path and getPayZFB_Wx perform.
            param.put("course_id", dingdanListBean.getCourse_id() + "");//课程id

        }


        if (coup_id != -1) {
            param.put("coupon_id", coup_id + "");//优惠券id
        }
        String sign_code = SHA256.getSHA256StrJava(Http_Param.param(param));
        String remove_ts_secret = Http_Param.remove_param(param);
        OkHttpUtils
                .get()
                .url("http://203.0.113.10:19055/order/complete?" + remove_ts_secret + "&sign_code=" + sign_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(PayCenterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            SuccessStauts successStauts = new Gson().fromJson(response.toString(), SuccessStauts.class);
                            if (String.valueOf(successStauts.getStatus()).startsWith("2")) {
                                // The detail screen is started from MyApp.context, and finish()
                                // follows so that the pay screen does not stay on the back stack.
                                DingDanDetail.start(MyApp.context, dingdan_id);
                                XToast.info("购买成功");
                                finish();
                            } else {
                                XToast.error(successStauts.getMessage() + "");
                            }
                        } catch (Exception e) {
                            Toast.makeText(PayCenterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Message code that marks Alipay results posted from the pay thread.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created as a field while the activity is constructed on the UI thread, so it is bound to the
     * main looper and handleMessage can update views and call finish.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // PayResult wraps the map returned by payV2. Only the status code decides
                    // which branch runs, and resultInfo is not used again.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        DingDanDetail.start(MyApp.context, dingdan_id + "");
                        XToast.info("购买成功");
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            XToast.error("支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            XToast.error("支付失败");
                        }

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
