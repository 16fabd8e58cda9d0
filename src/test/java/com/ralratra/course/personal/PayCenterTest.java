/*
 * Drives 支付中心 from a pending order in 我的订单 and checks what each way of paying leaves in the store:
 * balance, coupon, Alipay and WeChat, plus refusals by the app and by the server. payCenter() logs
 * in, taps 去付款 on the course's row and keeps the main screen in main. paid() confirms and follows
 * the app to the order detail. User 1 starts at 500.0 and the 立体几何 order costs 129.0.
 */
package com.ralratra.course.personal;

import android.view.ViewGroup;

import com.ralratra.course.MainActivity;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.DingDan.DingDanDetail;
import com.ralratra.course.MyPerson.DingDan.DingDanList;
import com.ralratra.course.MyPerson.DingDan.PayCenterActivity;
import com.ralratra.course.MyPerson.MyClassActivity;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 支付中心: paying a pending order with the balance, a coupon, Alipay or WeChat.
 */
public class PayCenterTest extends MeSteps {

    /**
     * Set by payCenter() so a test can open other 我的 rows after paying.
     */
    private MainActivity main;

    /**
     * 我的 → 我的订单 → 去付款 on the order of the course.
     */
    private PayCenterActivity payCenter(String phone, String password, String course) {
        main = loginAndOpenMe(phone, password);
        DingDanList orders = open(main, R.id.rela_my_dingdan);
        waitForText(orders, course);
        tap(row(orders.findViewById(R.id.dingdan_lv), course).findViewById(R.id.dingdan_pay_comment));
        PayCenterActivity pay = next();
        waitForText(pay, course);
        return pay;
    }

    private DingDanDetail paid(PayCenterActivity pay) {
        tap(pay.findViewById(R.id.confim_pay_money));
        // next() is called only once an activity start is pending, so it builds the order detail
        // instead of failing early.
        waitFor("the order detail", () -> started() != null);
        DingDanDetail detail = next();
        assertEquals("购买成功", lastToast());
        waitForText(detail, "已支付");
        return detail;
    }

    @Test
    public void payWithTheBalanceThenTheCourseIsInMyCourses() {
        PayCenterActivity pay = payCenter("13800138000", "123456", "立体几何");
        assertTrue(screen(pay).contains("确认支付129.0金额"));
        tap(pay.findViewById(R.id.rela_remain_pay));
        DingDanDetail detail = paid(pay);
        assertTrue(screen(detail).contains("已支付：129.0"));
        // 500.0 less the 129.0 price gives 371.0, and status 2 is what order 1005 must hold once
        // paid.
        assertEquals(371.0, balance(1), 0);
        assertEquals(2, order("1005").get("order_status").getAsInt());
        MediaPlayActivity course = open(detail, R.id.ll_dingdan);
        waitForText(course, "已加入我的课程");
        MyClassActivity courses = open(main, R.id.rela_my_class);
        waitForText(courses, "立体几何");
    }

    @Test
    public void anOrderDetailThatFailedToLoadOpensNothingOnATap() {
        PayCenterActivity pay = payCenter("13800138000", "123456", "立体几何");
        tap(pay.findViewById(R.id.rela_remain_pay));
        // The detail path goes down after the pay way is picked but before confirming, so payment
        // goes through and only the detail load fails; taps on the detail must then start nothing
        // and keep it open.
        down(Backend.API, "/order/detail");
        tap(pay.findViewById(R.id.confim_pay_money));
        waitFor("the order detail", () -> started() != null);
        DingDanDetail detail = next();
        waitForToast("网络出错");
        tap(detail.findViewById(R.id.ll_dingdan));
        tap(detail.findViewById(R.id.dingdan_pay_comment));
        assertNull(started());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aCouponThatCoversThePricePaysAlone() {
        PayCenterActivity pay = payCenter("13800138000", "123456", "立体几何");
        // The 200.0 coupon exceeds the 129.0 price, so the coupon pays alone: 0.0 paid, the
        // balance stays 500.0 and coupon 2 is marked used.
        waitForText(pay, "200.0");
        ViewGroup coupons = pay.findViewById(R.id.lv_is_use_youhui);
        tap(row(coupons, "200.0"));
        assertTrue(screen(pay).contains("确认使用该优惠券购买课程"));
        assertTrue(screen(paid(pay)).contains("已支付：0.0"));
        assertEquals(500.0, balance(1), 0);
        assertTrue(backend.store().byId("coupons", 2).get("used").getAsBoolean());
    }

    @Test
    public void aCouponTakenBackIsNotUsed() {
        // Without coupon 2 a 20.0 coupon is left; selecting it shows 129.0 − 20.0 = 109.0, and a
        // second tap deselects it back to 129.0.
        backend.store().list("coupons").remove(backend.store().byId("coupons", 2));
        PayCenterActivity pay = payCenter("13800138000", "123456", "立体几何");
        waitForText(pay, "20.0");
        ViewGroup coupons = pay.findViewById(R.id.lv_is_use_youhui);
        tap(row(coupons, "20.0"));
        assertTrue(screen(pay).contains("确认支付109.0元"));
        tap(row(coupons, "20.0"));
        assertTrue(screen(pay).contains("确认支付129.0金额"));
        tap(pay.findViewById(R.id.rela_remain_pay));
        paid(pay);
        assertEquals(371.0, balance(1), 0);
        assertFalse(backend.store().byId("coupons", 1).get("used").getAsBoolean());
    }

    @Test
    public void tooLittleBalanceIsRefused() {
        // The second user's balance does not cover order 1006, so the toast is there with no wait
        // and the order stays at status 1.
        PayCenterActivity pay = payCenter("13900139000", "abc123", "数列");
        tap(pay.findViewById(R.id.rela_remain_pay));
        tap(pay.findViewById(R.id.confim_pay_money));
        assertEquals("余额不足,请充值", lastToast());
        assertEquals(1, order("1006").get("order_status").getAsInt());
    }

    @Test
    public void theServerRefusesWhatTheBalanceNoLongerCovers() {
        PayCenterActivity pay = payCenter("13800138000", "123456", "立体几何");
        // The stored balance drops to 50.0 after the pay center has loaded, so the app still lets
        // the payment go and the server is expected to refuse it.
        backend.store().byId("users", 1).addProperty("ideal_money", 50.0);
        tap(pay.findViewById(R.id.rela_remain_pay));
        tap(pay.findViewById(R.id.confim_pay_money));
        waitForToast("余额不足");
        assertEquals(1, order("1005").get("order_status").getAsInt());
        assertEquals(50.0, balance(1), 0);
    }

    @Test
    public void alipayAndWechatEndUnpaidAndNoWayIsRefused() {
        PayCenterActivity pay = payCenter("13800138000", "123456", "立体几何");
        tap(pay.findViewById(R.id.confim_pay_money));
        assertEquals("请选择支付方式", lastToast());

        tap(pay.findViewById(R.id.rela_zfb_pay));
        tap(pay.findViewById(R.id.confim_pay_money));
        waitForToast("支付失败");

        tap(pay.findViewById(R.id.rela_wx_pay));
        tap(pay.findViewById(R.id.confim_pay_money));
        // The order handed to WeChat is read from the static MyApp.wxPayOrderBean; a failing
        // PayResp fed to WXPayEntryActivity must leave order and balance unchanged.
        waitFor("the order handed to WeChat", () -> MyApp.wxPayOrderBean != null);
        assertEquals("1005", MyApp.wxPayOrderBean.getWx_order_id());
        PayResp failed = new PayResp();
        failed.errCode = -1;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(failed);
        assertEquals("支付失败", lastToast());
        assertEquals(1, order("1005").get("order_status").getAsInt());
        assertEquals(500.0, balance(1), 0);
    }
}
