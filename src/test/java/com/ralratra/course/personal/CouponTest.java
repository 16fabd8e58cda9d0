/*
 * Checks the coupon screen opened from the 我的 tab. For the default user it checks the list's
 * values, the expiry date and each row's usable, used or expired markers. For a user left with no
 * coupons it checks the empty text. Both tests log in and open the screen through MeSteps, and
 * find rows by the text they show.
 */
package com.ralratra.course.personal;

import android.view.View;
import android.widget.ListView;

import com.ralratra.course.MainActivity;
import com.ralratra.course.MyPerson.CouponActivity;
import com.ralratra.course.R;
import com.ralratra.course.util.HelpUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 优惠券: the user's coupons with their value, validity and state.
 */
public class CouponTest extends MeSteps {

    @Test
    public void couponsShowValueValidityAndState() {
        MainActivity main = loginAndOpenMe();
        CouponActivity coupons = open(main, R.id.rela_my_youhuijuan);
        waitForText(coupons, "邀请好友奖励");
        ListView list = coupons.findViewById(R.id.lv_coupon);
        // Four rows are expected for the default user; getChildCount counts the ListView's child
        // views, so this holds only while every row is laid out on screen.
        assertEquals(4, list.getChildCount());
        assertTrue(screen(coupons).contains("200.0\n"));
        assertTrue(screen(coupons).contains("有效期至:" + HelpUtils.timedate("1893456000")));

        // The usable row shows tv_use_at_once and a selected iv_youhui_is_use, the used row hides
        // it and leaves iv_data_is_use unselected, and the expired row hides it with
        // iv_data_is_use selected and iv_youhui_is_use unselected.
        View usable = row(list, "200.0");
        assertEquals(View.VISIBLE, usable.findViewById(R.id.tv_use_at_once).getVisibility());
        assertTrue(usable.findViewById(R.id.iv_youhui_is_use).isSelected());
        View used = row(list, "10.0");
        assertEquals(View.GONE, used.findViewById(R.id.tv_use_at_once).getVisibility());
        assertFalse(used.findViewById(R.id.iv_data_is_use).isSelected());
        View expired = row(list, "15.0");
        assertEquals(View.GONE, expired.findViewById(R.id.tv_use_at_once).getVisibility());
        assertTrue(expired.findViewById(R.id.iv_data_is_use).isSelected());
        assertFalse(expired.findViewById(R.id.iv_youhui_is_use).isSelected());
    }

    @Test
    public void aUserWithoutCouponsSeesTheEmptyText() {
        // Removes the element at index 4 of the store's coupons before login, which this test
        // expects to leave the second user with none.
        backend.store().list("coupons").remove(4);
        CouponActivity coupons = open(loginAndOpenMe("13900139000", "abc123"), R.id.rela_my_youhuijuan);
        waitForText(coupons, "暂无优惠券");
    }
}
