/*
 * Drives the main activity through its four tabs and its home grid. Each step waits for text that
 * the server's seeded data puts on screen, first while logged out and then after a password login
 * through the inherited login helper.
 */
package com.ralratra.course;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The main screen from the app's start: the four tabs with what the server holds, and the home grid's 找名师.
 */
public class MainTest extends AppTest {

    @Test
    public void eachTabShowsTheServersDataLoggedOutAndIn() {
        MainActivity main = launch();
        waitForText(main, "每日必播");
        tap(main.findViewById(R.id.tab_teacher));
        waitForText(main, "王老师");
        tap(main.findViewById(R.id.tab_class));
        // With nobody logged in, the class tab shows its empty state. After the login below, the
        // same tab lists the seed user's course.
        waitForText(main, "暂无课程");
        tap(main.findViewById(R.id.tab_me));
        waitForText(main, "登录/注册");

        MainActivity loggedIn = login("13800138000", "123456");
        tap(loggedIn.findViewById(R.id.tab_class));
        waitForText(loggedIn, "三角函数");
        tap(loggedIn.findViewById(R.id.tab_me));
        waitForText(loggedIn, "小明");
    }

    @Test
    public void findTeacherOnTheHomeGridSwitchesToTheTeacherTab() {
        MainActivity main = launch();
        tap(onScreen(main, "找名师"));
        assertTrue(main.findViewById(R.id.tab_teacher).isSelected());
        // The tap selects the tab button at once, but the fragment tagged tab1 becomes visible
        // only after its transaction runs, so its visibility is polled rather than asserted.
        waitFor("the teacher tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab1").isVisible());
        waitForText(main, "王老师");
    }
}
