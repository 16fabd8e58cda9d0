package com.ralratra.course.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.DingDan.DingDanDetail;
import com.ralratra.course.view.XToast;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's reply to a payment the app sent (PayCenterActivity or IdealMoney) comes back here. Like
 * the Alipay path: a paid order opens its detail with "购买成功", a paid recharge just ends, an
 * unpaid or cancelled one says "支付失败". MyApp.wxPayOrderBean tells which payment it was
 * (wx_pay_chongzhi 1 order, 0 recharge, as the pay screens set it).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String app_id = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, app_id);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                if (MyApp.wxPayOrderBean != null && MyApp.wxPayOrderBean.getWx_pay_chongzhi() == 1) {
                    DingDanDetail.start(MyApp.context, MyApp.wxPayOrderBean.getWx_order_id());
                    XToast.info("购买成功");
                }
            } else {
                XToast.error("支付失败");
            }
        }
        finish();
    }
}
