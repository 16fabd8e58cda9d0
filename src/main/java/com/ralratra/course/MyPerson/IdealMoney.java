/*
 * Lets a logged-in user top up a balance with either WeChat Pay or Alipay, and shows the current
 * balance passed in by the caller. Tapping a payment row sets pay_way and the selection icons. The
 * confirm tap reads the typed amount and calls getRecharge with that method's endpoint.
 * getRecharge sends a signed GET request; on a status starting with "2" it either hands the
 * returned order to the WeChat API or runs Alipay's payV2 on a worker thread. The Alipay result
 * comes back to the main thread through handler, which closes the screen on success.
 */
package com.ralratra.course.MyPerson;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ralratra.course.MyPerson.Bean.RechargePayBean;
import com.ralratra.course.MyPerson.Bean.WxChatBean;
import com.ralratra.course.MyPerson.Bean.ZFBSuccessBean;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.Bean.WxPayOrderBean;
import com.ralratra.course.util.HelpUtils;
import com.ralratra.course.view.XToast;
import com.ralratra.course.wxapi.PayResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

public class IdealMoney extends BaseAcitivty implements View.OnClickListener {

    /**
     * Chosen payment method: -1 until a row is tapped, 0 for WeChat, 1 for Alipay. It is read on
     * confirm and again when the server replies.
     */
    int pay_way = -1;
    @BindView(R.id.rela_zfb_pay)
    RelativeLayout rela_zfb_pay;
    @BindView(R.id.iv_is_select_wx)
    ImageView iv_is_select_wx;
    @BindView(R.id.iv_is_select_zfb)
    ImageView iv_is_select_zfb;
    @BindView(R.id.rela_wx_pay)
    RelativeLayout rela_wx_pay;
    @BindView(R.id.my_ideal_money)
    TextView myIdealMoney;
    String rechagemoeny;

    @BindView(R.id.input_chongzhi_money)
    EditText inputChongzhiMoney;
    @BindView(R.id.comfim_chongzhi)
    TextView comfimChongzhi;
    String recharge;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ideal_money;
    }

    /**
     * Entry point; the balance string travels as the "rechagemoeny" extra that initViews reads
     * back.
     */
    public static void start(Context context, String rechagemoeny) {
        Intent intent = new Intent(context, IdealMoney.class);
        intent.putExtra("rechagemoeny", rechagemoeny);
        context.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The WeChat API object is created and registered here, before any click can reach
        // testWechatPay, which uses it.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(app_id);
        new TitleBar(this).setLeftIco(R.mipmap.icon_right).setTitleText("我的余额").setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        comfimChongzhi.setOnClickListener(this);
        rela_zfb_pay.setOnClickListener(this);
        rela_wx_pay.setOnClickListener(this);
        rechagemoeny = getIntent().getStringExtra("rechagemoeny");
        // The extra is optional. When present it must parse as a number, and it is shown with
        // exactly two decimals, so "12.5" becomes "12.50".
        if (rechagemoeny != null) {
            double doubla_rechage = Double.valueOf(rechagemoeny);
            DecimalFormat df = new DecimalFormat("#0.00");
            myIdealMoney.setText(df.format(doubla_rechage) + "");
        }

        // Limits the amount field to at most two digits after the decimal point; see InputMoney.
        inputChongzhiMoney.setFilters(new InputFilter[]{new InputMoney()});
    }

    private IWXAPI api;
    private static String app_id = "YOUR_WECHAT_APP_ID";

    //微信支付
    public void testWechatPay(WxChatBean wxChatBean1) {
        // Builds a WeChat PayReq from the server's order data and sends it. First a fresh order
        // bean with its recharge flag set to 0 is stored in the static MyApp field. The screen
        // finishes right after sending, so this activity never sees the WeChat outcome.
        MyApp.wxPayOrderBean = new WxPayOrderBean();
        MyApp.wxPayOrderBean.setWx_pay_chongzhi(0);
        PayReq req = new PayReq();
        req.appId = wxChatBean1.getData().getAppid();
        req.partnerId = wxChatBean1.getData().getMch_id();
        req.prepayId = wxChatBean1.getData().getPrepay_id();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxChatBean1.getData().getNonce_str();
        // The timestamp is whole seconds, so 1700000000123 ms becomes "1700000000".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.sign = wxChatBean1.getData().getNonce_str();
        req.extData = "recharge_pay";
        api.sendReq(req);
        finish();
    }

    /**
     * Sends the top-up request to pay_url with the amount, user id, a hashed secret and a
     * timestamp, signed with sign_code. MyApp.loginUserBean is dereferenced without a check, so
     * the user must be logged in.
     */
    private void getRecharge(String charge, String pay_url) {
        // A TreeMap keeps its keys sorted, so the string built from it for signing lists them in
        // the same order every time.
        TreeMap<String, String> stringStringTreeMap = new TreeMap<>();
        stringStringTreeMap.put("amount", charge);
        stringStringTreeMap.put("user_id", MyApp.loginUserBean.getData().getUser().getId() + "");
        stringStringTreeMap.put("secret", SHA256.getSHA256StrJava(pay_url));
        stringStringTreeMap.put("ts", HelpUtils.getTime());
        // The signature is the hash of the full parameter string, secret included. It is appended
        // as sign_code after the parameters produced by Http_Param.remove_param.
        String sign = SHA256.getSHA256StrJava(Http_Param.param(stringStringTreeMap));
        String params = Http_Param.remove_param(stringStringTreeMap);
        OkHttpUtils.get().url(pay_url + "?" + params + "&sign_code=" + sign).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(IdealMoney.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    SuccessStauts sss = new Gson().fromJson(s.toString(), SuccessStauts.class);
                    // Any status whose decimal text begins with "2", such as 200 or 201, counts as
                    // success.
                    if (String.valueOf(sss.getStatus()).startsWith("2")) {
                        // The branch follows pay_way when the reply arrives. The response is
                        // parsed as a WeChat order only if WeChat is still selected; any other
                        // value treats it as an Alipay order string.
                        if (pay_way == 0) {
                            MyApp.wxChatBean = new Gson().fromJson(s.toString(), WxChatBean.class);
                            testWechatPay(MyApp.wxChatBean);
                        } else {
                            rechargePayBean = new Gson().fromJson(s.toString(), RechargePayBean.class);
                            // payV2 blocks until Alipay finishes, so it runs on its own thread and
                            // passes the result map to handler instead of touching views.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(IdealMoney.this);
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

                        }
                    } else {
                        XToast.error("" + sss.getMessage());
                    }
                } catch (Exception e) {
                    // JSON parse errors and missing fields in the reply end up here as a short
                    // toast.
                    Toast.makeText(IdealMoney.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The payment rows only record the choice. Only the confirm button sends a request, and if
        // no method is chosen it just asks the user to pick one.
        switch (view.getId()) {
            case R.id.rela_wx_pay://微信支付
                pay_way = 0;
                iv_is_select_wx.setSelected(true);
                iv_is_select_zfb.setSelected(false);
                break;
            case R.id.rela_zfb_pay:
                pay_way = 1;
                iv_is_select_wx.setSelected(false);
                iv_is_select_zfb.setSelected(true);
                break;
            case R.id.comfim_chongzhi:
                switch (pay_way) {
                    case -1://未选择
                        XToast.info("请选择支付方式");
                        break;
                    case 0://微信支付
                        // The raw field text is sent as the amount with no further check, so an
                        // empty field is sent as an empty amount.
                        recharge = inputChongzhiMoney.getText().toString();
                        getRecharge(recharge, "http://203.0.113.1:19055/recharge/android/wechat");
                        break;
                    case 1:
                        recharge = inputChongzhiMoney.getText().toString();
                        getRecharge(recharge, "http://203.0.113.1:19055/recharge/android/alipay");
                        break;
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Message code that routes Alipay results to handler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success closes the screen. resultStatus "8000" gets its own error toast
                        // and any other status gets a generic failure toast; in both cases the
                        // screen stays open.
                        IdealMoney.this.finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        XToast.error("支付结果确认中");
                    } else {
                        XToast.error("支付失败");
                    }
                    break;
                }
            }
        }
    };
    ZFBSuccessBean zfbSuccessBean;
    RechargePayBean rechargePayBean;

    //设置输入数字
    private class InputMoney implements InputFilter {
        /**
         * Typing "." at position 0 of an empty selection rewrites the field as "0." plus the old
         * text and puts the cursor after "0.".
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().equals(".") && dstart == 0 && dend == 0) {
                inputChongzhiMoney.setText("0" + source + dest);
                inputChongzhiMoney.setSelection(2);
            }
            // Rejects new characters once two decimals exist and the edit lands in the last two
            // positions. For "12.34" (length 5, dot at 2), an insert at dstart 5 gives 5-5=0 and
            // at dstart 3 gives 5-3=2, both below 3, so the insert is dropped. An insert at dstart
            // 1 gives 4 and is kept.
            if (dest.toString().indexOf(".") != -1 && (dest.length() - dest.toString().indexOf(".")) > 2 && (dest.length() - dstart) < 3) {
                return "";
            }
            // Returning null keeps the user's input as typed.
            return null;
        }
    }

    @Override
    public void initFragment() {

    }
}
