/*
 * Checks the 理想币 screen. It must show the 500.00 balance, check the pay way and the amount before
 * recharging, and leave the stored balance at 500.0 after an Alipay or WeChat recharge that ends
 * unpaid.
 */
package com.ralratra.course.personal;

import android.widget.EditText;

import com.ralratra.course.MainActivity;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.IdealMoney;
import com.ralratra.course.R;
import com.ralratra.course.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 理想币: the balance, and a recharge that reaches the billing stand-ins and ends unpaid.
 */
public class RechargeTest extends MeSteps {

    @Test
    public void rechargeByAlipayOrWechatEndsUnpaid() {
        MainActivity main = loginAndOpenMe();
        waitForText(main, "小明");
        IdealMoney money = open(main, R.id.rela_ideal_moeny);
        assertTrue(screen(money).contains("500.00"));

        tap(money.findViewById(R.id.comfim_chongzhi));
        assertEquals("请选择支付方式", lastToast());
        tap(money.findViewById(R.id.rela_zfb_pay));
        tap(money.findViewById(R.id.comfim_chongzhi));
        // Alipay is chosen but the amount field is still empty, so the amount check is expected to
        // refuse.
        waitForToast("请输入正确的充值金额");

        ((EditText) money.findViewById(R.id.input_chongzhi_money)).setText("50");
        tap(money.findViewById(R.id.comfim_chongzhi));
        waitForToast("支付失败");

        tap(money.findViewById(R.id.rela_wx_pay));
        tap(money.findViewById(R.id.comfim_chongzhi));
        // Handing off to WeChat finishes the screen. getWx_pay_chongzhi() must read 0, and a
        // PayResp with errCode -2 fed to WXPayEntryActivity must show 支付失败 and leave the balance
        // unchanged.
        waitFor("the recharge handed to WeChat", money::isFinishing);
        assertEquals(0, MyApp.wxPayOrderBean.getWx_pay_chongzhi());
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(cancelled);
        assertEquals("支付失败", lastToast());
        assertEquals(500.0, balance(1), 0);
    }
}
