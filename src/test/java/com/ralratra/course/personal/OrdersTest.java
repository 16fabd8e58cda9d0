/*
 * Checks the 我的订单 list. Every order state and a package order must appear, and a row must open its
 * course. Cancelling the pending order must store status 3, and deleting a cancelled one must
 * remove it from store and screen. The second test takes the order-list path down before
 * cancelling, so the reload after the cancel is expected to fail while the rows stay usable.
 */
package com.ralratra.course.personal;

import android.view.View;
import android.view.ViewGroup;

import com.ralratra.course.MyPerson.DingDan.DingDanList;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 我的订单: the orders by state; cancelling a pending one and deleting another are kept by the server.
 */
public class OrdersTest extends MeSteps {

    @Test
    public void ordersShowTheirStateAndCancelAndDeleteAreKept() {
        DingDanList orders = open(loginAndOpenMe(), R.id.rela_my_dingdan);
        waitForText(orders, "立体几何");
        ViewGroup list = orders.findViewById(R.id.dingdan_lv);
        String screen = screen(orders);
        // State labels, a package title and a price label are checked one by one so a failure
        // names the missing text.
        for (String state : new String[]{"待付款", "已支付", "已取消", "已过期", "数理化联合班", "需付款：299.0"}) {
            assertTrue(state + " in " + screen, screen.contains(state));
        }

        tap(row(list, "函数与导数"));
        assertStarted(MediaPlayActivity.class, "1");

        tap(row(list, "立体几何").findViewById(R.id.dingdan_status));
        confirm("确认取消该订单吗?");
        waitForToast("取消成功");
        // row() is called inside the wait rather than kept from before the cancel, so the list is
        // searched afresh after it redraws.
        assertEquals(3, order("1005").get("order_status").getAsInt());
        waitFor("the order shown cancelled", () -> "已取消".equals(text(row(list, "立体几何"), R.id.class_status_pay)));

        View cancelled = row(list, "解析几何");
        // A cancelled order's dingdan_status reads 删除订单, so the same view that cancelled 立体几何
        // deletes here.
        assertEquals("删除订单", text(cancelled, R.id.dingdan_status));
        tap(cancelled.findViewById(R.id.dingdan_status));
        confirm("确认删除该订单吗?");
        waitForToast("删除成功");
        assertNull(order("1002"));
        assertFalse(screen(orders).contains("解析几何"));
    }

    @Test
    public void aFailedReloadAfterACancelLeavesTheRowsUsable() {
        DingDanList orders = open(loginAndOpenMe(), R.id.rela_my_dingdan);
        waitForText(orders, "立体几何");
        ViewGroup list = orders.findViewById(R.id.dingdan_lv);
        down(Backend.API, "/user/order-list");
        tap(row(list, "立体几何").findViewById(R.id.dingdan_status));
        confirm("确认取消该订单吗?");
        waitForToast("网络错误");
        tap(row(list, "函数与导数"));
        assertStarted(MediaPlayActivity.class, "1");
        tap(row(list, "解析几何").findViewById(R.id.dingdan_status));
        confirm("确认删除该订单吗?");
        waitForToast("删除成功");
        assertFalse(screen(orders).contains("解析几何"));
    }

    private String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
