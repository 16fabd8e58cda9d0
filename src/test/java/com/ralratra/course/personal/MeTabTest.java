/*
 * Checks the 我的 tab logged in and out. Logged in, it checks the profile shown for the user and
 * that each row starts its own screen. Logged out, the header and every row must start login. A
 * failed profile load must leave the balance screen showing --. ROWS and SCREENS are parallel:
 * index i of one pairs with index i of the other.
 */
package com.ralratra.course.personal;

import android.widget.TextView;

import com.ralratra.course.LoginAndRegist.LoginActivity;
import com.ralratra.course.MainActivity;
import com.ralratra.course.MyPerson.CouponActivity;
import com.ralratra.course.MyPerson.DingDan.DingDanList;
import com.ralratra.course.MyPerson.IdealMoney;
import com.ralratra.course.MyPerson.InvitationFriend;
import com.ralratra.course.MyPerson.MyAttention;
import com.ralratra.course.MyPerson.MyClassActivity;
import com.ralratra.course.MyPerson.MyFavorite;
import com.ralratra.course.MyPerson.MyPersonInfo;
import com.ralratra.course.R;
import com.ralratra.course.fragment.OftenAnswerActivity;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 我的: the profile from the server and the rows, logged in and logged out.
 */
public class MeTabTest extends MeSteps {

    /**
     * Row ids in the same order as SCREENS; the last, rela_ideal_moeny, is opened apart in the
     * logged-in test.
     */
    private static final int[] ROWS = {R.id.rela_my_class, R.id.rela_my_dingdan, R.id.rela_my_youhuijuan,
            R.id.rela_attention_teacher, R.id.rela_my_favorite, R.id.rela_recommend_prase, R.id.rela_often_answer,
            R.id.rela_account_safe, R.id.rela_ideal_moeny};
    private static final Class<?>[] SCREENS = {MyClassActivity.class, DingDanList.class, CouponActivity.class,
            MyAttention.class, MyFavorite.class, InvitationFriend.class, OftenAnswerActivity.class,
            MyPersonInfo.class, IdealMoney.class};

    @Test
    public void loggedInShowsTheProfileAndEachRowOpensItsScreen() {
        MainActivity main = loginAndOpenMe();
        waitForText(main, "小明");
        assertTrue(screen(main).contains("13800138000"));
        // Stops one short of the end so the IdealMoney row is built with open() and its balance
        // read, since assertStarted consumes the intent without building the screen.
        for (int i = 0; i < ROWS.length - 1; i++) {
            tap(main.findViewById(ROWS[i]));
            assertStarted(SCREENS[i], null);
        }
        IdealMoney money = open(main, R.id.rela_ideal_moeny);
        // The whole screen text is the failure message, so a missing 500.00 shows what was there
        // instead.
        assertTrue(screen(money), screen(money).contains("500.00"));
    }

    @Test
    public void loggedOutTheHeaderAndEachRowLeadToLogin() {
        MainActivity main = launch();
        tap(main.findViewById(R.id.tab_me));
        assertTrue(screen(main).contains("登录/注册"));
        tap(main.findViewById(R.id.rela_login_regist));
        assertStarted(LoginActivity.class, null);
        for (int row : ROWS) {
            tap(main.findViewById(row));
            assertStarted(LoginActivity.class, null);
        }
    }

    @Test
    public void idealMoneyOpensWithoutTheBalanceWhenTheProfileFailed() {
        MainActivity main = login("13800138000", "123456");
        // The profile path goes down after login but before the tab is shown. The tab's profile
        // request is then the one expected to fail, and IdealMoney, having no balance to show,
        // must read --.
        down(Backend.API, "/user/get");
        tap(main.findViewById(R.id.tab_me));
        IdealMoney money = open(main, R.id.rela_ideal_moeny);
        assertEquals("--", ((TextView) money.findViewById(R.id.my_ideal_money)).getText().toString());
    }
}
