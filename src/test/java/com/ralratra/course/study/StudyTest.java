/*
 * Covers the study screens reached from the main tabs and grid. These are the 我的课程 tab with
 * removal, paging and reload, the materials of a subject opening in a WebView, a subject's
 * synchronous courses, the FAQ and the consult image. It extends AppTest directly and keeps its
 * own helpers. row() climbs from a text view to its RecyclerView child, myCourses() finds the
 * tab's fragment view, and idleFor() advances the main looper. Row counts follow a first page of
 * 15.
 */
package com.ralratra.course.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralratra.course.AppTest;
import com.ralratra.course.MainActivity;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.fragment.Answeractivity;
import com.ralratra.course.fragment.MustClassFragment;
import com.ralratra.course.fragment.OftenAnswerActivity;
import com.ralratra.course.fragment.RecommendMoreActivity;
import com.ralratra.course.fragment.SourceListActivity;
import com.ralratra.course.fragment.SourceSubject;
import com.ralratra.course.fragment.SourceWebAvtivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The study jobs: the 我的课程 tab, materials by subject, synchronous courses, the FAQ and the consult pages.
 */
public class StudyTest extends AppTest {

    @Test
    public void myCoursesTabListsOpensAndRemovesScheduledCourses() {
        login("13800138000", "123456");
        MainActivity main = launch();
        tap(main.findViewById(R.id.tab_class));
        waitForText(main, "三角函数");
        String screen = screen(main);
        assertTrue(screen, screen.contains("现代文阅读") && screen.contains("英语听力"));
        assertTrue(screen, screen.contains("已学习") && screen.contains("未学习"));

        row(main, "三角函数").performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除该课程吗?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("删除成功", () -> "删除成功".equals(lastToast()));
        assertFalse(screen(main).contains("三角函数"));
        // schedules(1) counts user 1's schedule rows in the store; the three courses shown before
        // the removal leave two.
        assertEquals(2, schedules(1));

        tap(row(main, "现代文阅读"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), started.getComponent().getClassName());
        // The course id travels in the string extra courseId, and 18 is the id expected for 现代文阅读.
        assertEquals("18", started.getStringExtra("courseId"));
    }

    @Test
    public void myCoursesTabShowsNoCoursesWithAnEmptySchedule() {
        login("13900139000", "abc123");
        MainActivity main = launch();
        tap(main.findViewById(R.id.tab_class));
        View tab = myCourses(main);
        waitFor("the empty schedule", () -> tab.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myCoursesTabPagesAndReloadsWithoutDuplicatesWhenShownAgain() {
        // Adds 14 schedules, courses 3 to 16, to user 1's three, 17 in all: a first page of 15 and
        // a second of 2.
        for (int course = 3; course <= 16; course++) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", 1);
            row.addProperty("course_id", course);
            row.addProperty("completed", 10);
            backend.store().list("schedules").add(row);
        }
        login("13800138000", "123456");
        MainActivity main = launch();
        tap(main.findViewById(R.id.tab_class));
        RecyclerView list = (RecyclerView) myCourses(main).findViewById(R.id.recycler_view);
        waitFor("page 1", () -> rows(list) == 15);
        // Page 2 fails once and is retried before the scroll that is expected to bring it.
        failTheNextPageAndRetry(main, list, "/user/schedule-list");
        scrollToEnd(list);
        waitFor("page 2", () -> rows(list) == 17);

        // Scrolls back up and switches tabs away and back; only page 1 is expected again, and the
        // 500 ms idle checks that no late page or duplicate rows get appended.
        list.scrollToPosition(0);
        tap(main.findViewById(R.id.tab_home));
        tap(main.findViewById(R.id.tab_class));
        waitFor("page 1 again", () -> rows(list) == 15);
        idleFor(500);
        assertEquals(15, rows(list));
    }

    @Test
    public void removingACourseTheServerNoLongerHoldsShowsItsMessage() {
        login("13800138000", "123456");
        MainActivity main = launch();
        tap(main.findViewById(R.id.tab_class));
        waitForText(main, "三角函数");
        // The schedule leaves the store after the list has loaded, so the screen still offers the
        // course and the server's refusal is the toast expected.
        backend.store().list("schedules").remove(backend.store().find("schedules", "course_id", "2"));
        row(main, "三角函数").performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the refusal", () -> "该课程不在课表中".equals(lastToast()));
    }

    @Test
    public void materialsBySubjectPageAndOpenInTheWebScreen() {
        MainActivity main = launch();
        tapCell(onScreen(main, "查资料"));
        SourceSubject subjects = next();
        String screen = screen(subjects);
        for (String subject : new String[]{"查资料", "语文", "数学", "英语", "物理", "化学", "生物", "政治", "历史", "地理"}) {
            assertTrue(screen, screen.contains(subject));
        }
        tapCell(onScreen(subjects, "数学"));
        SourceListActivity materials = next();
        waitForText(materials, "数学复习资料1");
        RecyclerView list = (RecyclerView) materials.findViewById(R.id.recycler_view);
        // 15 rows on page 1; after the retried page 2 brings 17, another scroll to the end must
        // show 没有更多数据 and add nothing.
        assertEquals(15, rows(list));
        assertTrue(screen(materials).contains("阅读量"));
        failTheNextPageAndRetry(materials, list, "/main/material");
        scrollToEnd(list);
        waitFor("page 2", () -> rows(list) == 17);
        scrollToEnd(list);
        waitForText(materials, "没有更多数据");
        assertEquals(17, rows(list));

        // Scrolls to the top and idles so the first row is laid out again before row() looks it up
        // by its text.
        list.scrollToPosition(0);
        idleFor(100);
        tap(row(materials, "数学复习资料1"));
        SourceWebAvtivity web = next();
        JsonObject material = backend.store().find("materials", "title", "数学复习资料1");
        assertTrue(screen(web).contains("数学复习资料1"));
        // The WebView must load the material_url stored for the tapped material.
        assertEquals(material.get("material_url").getAsString(),
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void synchronousCoursesOfASubjectOpenTheCoursePage() {
        MainActivity main = launch();
        tapCell(onScreen(main, "同步课"));
        SourceSubject subjects = next();
        assertTrue(screen(subjects).contains("同步课"));
        tapCell(onScreen(subjects, "物理"));
        RecommendMoreActivity courses = next();
        waitForText(courses, "力学基础");
        assertTrue(screen(courses).contains("电磁学"));
        // 函数与导数 is expected to be absent from the 物理 list.
        assertFalse(screen(courses).contains("函数与导数"));

        tap(row(courses, "电磁学"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), started.getComponent().getClassName());
        // The expected courseId is read from the store by course name rather than written as a
        // number.
        assertEquals(backend.store().find("courses", "course_name", "电磁学").get("id").getAsString(),
                started.getStringExtra("courseId"));
    }

    @Test
    public void faqShowsTheQuestionsAndAnswersFromTheServer() {
        login("13800138000", "123456");
        MainActivity main = launch();
        tap(main.findViewById(R.id.tab_me));
        tap(main.findViewById(R.id.rela_often_answer));
        OftenAnswerActivity faq = next();
        onScreen(faq, "如何购买课程？");
        String screen = screen(faq);
        assertTrue(screen.contains("常见问题"));
        // Every question and every answer in the store's faq list must appear on the screen.
        for (JsonElement e : backend.store().list("faq")) {
            assertTrue(screen, screen.contains(e.getAsJsonObject().get("question").getAsString()));
            assertTrue(screen, screen.contains(e.getAsJsonObject().get("answer").getAsString()));
        }
    }

    @Test
    public void consultPagesShowTheImageAtScreenWidth() {
        MainActivity main = launch();
        tapCell(onScreen(main, "报课程"));
        Answeractivity answer = next();
        assertTrue(screen(answer).contains("咨询"));
        assertImageShown((ImageView) answer.findViewById(R.id.iv_answer));
    }

    /**
     * The view of the 我的课程 tab.
     */
    private static View myCourses(MainActivity main) {
        // Returns the view of the first attached MustClassFragment, or fails the test when none is
        // attached.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MustClassFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no 我的课程 tab");
    }

    /**
     * A tap on a grid cell: the grid clicks once the pressed state has been shown.
     */
    private void tapCell(View cell) {
        // The 200 ms idle lets that delayed click run, so next() finds the started screen.
        tap(cell);
        idleFor(200);
    }

    private void assertImageShown(ImageView image) {
        waitFor("the consult image", () -> image.getDrawable() != null);
        // Multiplying before the integer division keeps precision: a 480-pixel wide display gives
        // 480 * 360 / 640 = 270.
        int width = image.getResources().getDisplayMetrics().widthPixels;
        // the placeholder image is 640x360
        assertEquals(width * 360 / 640, image.getLayoutParams().height);
    }

    /**
     * Counts the store's schedules whose user_id matches, across every user's rows.
     */
    private int schedules(int userId) {
        int n = 0;
        for (JsonElement e : backend.store().list("schedules")) {
            n += e.getAsJsonObject().get("user_id").getAsInt() == userId ? 1 : 0;
        }
        return n;
    }

    private void scrollToEnd(RecyclerView list) {
        // Scrolls to the adapter's last position and idles 100 ms, which is how these tests ask
        // the list for its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(100);
    }

    private void idleFor(long millis) {
        // Advances Robolectric's main looper clock by the given time, running tasks posted with
        // delays up to it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * The list row (the child of the list) that shows this text.
     */
    private View row(Activity activity, String text) {
        // Climbs from the view showing the text to the direct child of a RecyclerView, so the text
        // must sit inside one.
        View view = onScreen(activity, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
