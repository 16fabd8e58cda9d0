/*
 * Drives the teacher tab, the teacher pages and the course page through Robolectric against the
 * AppTest backend, checking both what the screens show and which rows the backend store gains or
 * loses. Every course test enters through openCourse, which goes launch, teacher tab, teacher 1's
 * more-courses list, then the named course, so only that teacher's courses can be opened. Screens
 * that are started for a result are built by hand with next(Intent), and their result is passed
 * back with receiveResult, because Robolectric does not run a started activity on its own. Several
 * tests log in and then reopen the course page so that the page loads again as the signed-in user.
 */
package com.ralratra.course.course;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralratra.course.AppTest;
import com.ralratra.course.FamousTeacherDetail.FamousTeacher;
import com.ralratra.course.FamousTeacherDetail.FamousTeacherVideo;
import com.ralratra.course.MainActivity;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.DingDan.PayCenterActivity;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.Bean.OrderBean;
import com.ralratra.course.VideoPackage.CommentDetailActivity;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.ralratra.course.fragment.ExcelentTeacherPakege.TeacherMoreClassActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Iterator;

import backend.Backend;
import backend.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teacher and course jobs: the 名师 tab, teacher pages and follows, the course page with its lessons,
 * likes, favourites, comments, share and buying, and a scanned course.
 */
public class CourseTest extends AppTest {

    /**
     * Runs after each test so that a scan answer set through the zxing.scan system property cannot
     * reach the next test, since system properties last for the whole JVM.
     */
    @After
    public void noScan() {
        System.clearProperty("zxing.scan");
    }

    @Test
    public void teacherTabShowsCardsBySubjectPagesAndRefreshes() {
        MainActivity main = launch();
        tap(main.findViewById(R.id.tab_teacher));
        waitForText(main, "王老师");
        RecyclerView list = visible(main, R.id.recycler_view);
        // The first page holds 5 cards. The retry helper then fails the next /teacher/list request
        // once and asks again, and the list must grow to 8, so page 2 adds 3 teachers.
        waitFor("the shown page's teachers", () -> rows(list) == 5);
        String screen = screen(main);
        assertTrue(screen, screen.contains("1234播放") && screen.contains("57粉丝") && screen.contains("17课程"));
        assertTrue(screen, screen.contains("函数与导数") && screen.contains("三角函数") && screen.contains("更多"));
        failTheNextPageAndRetry(main, list, "/teacher/list");
        waitFor("page 2", () -> rows(list) == 8);

        // The store is changed directly, so only a fresh request can show the new name; seeing it
        // proves the pull fetched the list again instead of redrawing cached rows.
        backend.store().byId("teachers", 1).addProperty("teacher_name", "王老师新");
        // his courses are withdrawn: his card lists none after the refresh
        for (Iterator<JsonElement> it = backend.store().list("courses").iterator(); it.hasNext(); ) {
            // Removing through the iterator deletes every course whose teacher_id is 1 without
            // breaking the loop over the same list.
            if (it.next().getAsJsonObject().get("teacher_id").getAsInt() == 1) {
                it.remove();
            }
        }
        // Returns to the top and settles the main looper before pulling, because a pull-to-refresh
        // gesture only begins when the list cannot scroll further up.
        list.scrollToPosition(0);
        idle();
        pull(list);
        waitForText(main, "王老师新");
        // After the refresh the list holds 5 rows, not the 8 it held before, so a refresh replaces
        // the paged rows instead of adding to them.
        assertEquals(5, rows(list));
        // The card text, read in view order, shows the new name, the unchanged play and fan
        // counts, and 0 courses, because all of that teacher's courses were removed above.
        assertEquals("王老师新\n1234播放\n57粉丝\n0课程\n加关注\n", screen(card(main, "王老师新")));

        tap(onScreen(main, "语文"));
        frames(main);
        waitForText(main, "李老师");
        // Each subject tab keeps its own recycler_view with the same id, so visible() picks the
        // one now on screen.
        RecyclerView chinese = visible(main, R.id.recycler_view);
        // The chosen subject has a single seeded teacher, so the list has one row.
        assertEquals(1, rows(chinese));
        assertTrue(screen(main).contains("现代文阅读"));
    }

    @Test
    public void teacherCoursesAskForAFailedPageAgain() {
        MainActivity main = launch();
        tap(main.findViewById(R.id.tab_teacher));
        tap(card(main, "王老师").findViewById(R.id.rela_more_class));
        TeacherMoreClassActivity more = next();
        RecyclerView list = (RecyclerView) more.findViewById(R.id.recycler_view);
        // Same retry check as on the tab, but on the teacher's course list: 15 rows on page 1,
        // then 17 after the failed page 2 is asked for again.
        waitFor("page 1", () -> rows(list) == 15);
        failTheNextPageAndRetry(more, list, "/teacher/course-list");
        waitFor("page 2", () -> rows(list) == 17);
    }

    @Test
    public void teacherPagesShowTheTeacherAndAllCourses() {
        MainActivity main = launch();
        tap(main.findViewById(R.id.tab_teacher));
        waitForText(main, "李老师");
        tap(card(main, "李老师").findViewById(R.id.ll_intent_detial));
        FamousTeacher plain = next();
        // The exact class is compared, so a subclass of FamousTeacher would fail here; the card
        // checked next opens FamousTeacherVideo instead.
        assertEquals(FamousTeacher.class, plain.getClass());
        waitForText(plain, "语文特级教师，主讲阅读理解与作文。");
        waitForText(plain, "高考作文");
        String screen = screen(plain);
        assertTrue(screen, screen.contains("李老师") && screen.contains("2234") && screen.contains("64") && screen.contains("全部课程"));
        // a volume key leaves the page open, Back closes it
        plain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(plain.isFinishing());
        plain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(plain.isFinishing());

        // Teacher 1's card opens the video page, and its player line names the introduction video.
        tap(card(main, "王老师").findViewById(R.id.ll_intent_detial));
        FamousTeacherVideo video = next();
        waitForText(video, "北京名校数学教研组长");
        waitForText(video, "数列");
        assertTrue(screen(video).contains("正在播放：名师介绍视频"));

        tap(card(main, "王老师").findViewById(R.id.rela_more_class));
        TeacherMoreClassActivity more = next();
        waitForText(more, "更多课程");
        RecyclerView list = (RecyclerView) more.findViewById(R.id.recycler_view);
        waitFor("page 1", () -> rows(list) == 15);
        // Scrolling to the last row asks for page 2, which takes the list from 15 rows to 17.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("page 2", () -> rows(list) == 17);
        list.scrollToPosition(0);
        idle();
        tap(onScreen(more, "函数与导数"));
        // The tapped course's id reaches the course page as the string extra courseId, here "1".
        assertEquals("1", started(MediaPlayActivity.class).getStringExtra("courseId"));

        // 我的 → 设置 opens the video page with no teacher
        tap(main.findViewById(R.id.tab_me));
        // The settings row can lie below the fold of the 我的 tab; requestRectangleOnScreen scrolls
        // it into view so the tap lands on a shown view.
        View set = main.findViewById(R.id.rela_my_set);
        set.requestRectangleOnScreen(new android.graphics.Rect(0, 0, set.getWidth(), set.getHeight()), true);
        tap(set);
        FamousTeacherVideo none = next();
        // With no teacher passed in, the video page shows its empty-video text.
        assertTrue(screen(none).contains("暂无视频"));
    }

    @Test
    public void followAndUnfollowATeacherFromTheCoursePage() {
        // before the course has loaded, the teacher row opens nothing
        down(Backend.API, "/course/detail");
        MediaPlayActivity unloaded = openCourse("函数与导数");
        // With /course/detail down, the page never gets its teacher, so the tap records no started
        // activity.
        tap(unloaded.findViewById(R.id.ll_intent_teacher));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        up(Backend.API, "/course/detail");

        MediaPlayActivity course = openCourse("函数与导数");
        waitForText(course, "加关注");
        tap(course.findViewById(R.id.ll_intent_teacher));
        // The teacher row starts its page for a result, so the intent is read from
        // getNextStartedActivityForResult and the page is built from it.
        FamousTeacherVideo teacher = next(shadowOf(course).getNextStartedActivityForResult().intent);
        waitForText(teacher, "57");
        tap(teacher.findViewById(R.id.rela_add_attention));
        // Following needs a signed-in user; when signed out, the tap only shows a toast.
        assertEquals("请先登录", lastToast());

        login("13800138000", "123456");
        course = openCourse("函数与导数");
        waitForText(course, "加关注");
        tap(course.findViewById(R.id.ll_intent_teacher));
        ShadowActivity.IntentForResult forResult = shadowOf(course).getNextStartedActivityForResult();
        // The request code is pinned at 2, and the result further down is delivered with this same
        // started intent.
        assertEquals(2, forResult.requestCode);
        teacher = next(forResult.intent);
        waitForText(teacher, "57");
        tap(teacher.findViewById(R.id.rela_add_attention));
        assertTrue(screen(teacher).contains("已关注"));
        // The follow is stored as an attentions row for teacher 1 and raises the stored count from
        // 57, the number shown before the tap, to 58.
        waitFor("the follow", () -> backend.store().find("attentions", "teacher_id", "1") != null);
        assertEquals(58, backend.store().byId("teachers", 1).get("attentions").getAsInt());
        tap(teacher.findViewById(R.id.rela_ic_back));
        assertTrue(teacher.isFinishing());
        // The teacher page's result is handed back as RESULT_OK. The course page answers by
        // finishing and starting a fresh copy of itself, which then shows the followed state.
        shadowOf(course).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(teacher).getResultIntent());
        assertTrue(course.isFinishing());
        MediaPlayActivity again = next();
        waitForText(again, "已关注");

        tap(again.findViewById(R.id.ll_intent_teacher));
        teacher = next(shadowOf(again).getNextStartedActivityForResult().intent);
        waitForText(teacher, "已关注");
        tap(teacher.findViewById(R.id.rela_add_attention));
        // A second tap on a followed teacher unfollows: the attentions row is removed and the
        // button text returns to the follow label.
        waitFor("the unfollow", () -> backend.store().find("attentions", "teacher_id", "1") == null);
        assertEquals("加关注", ((TextView) teacher.findViewById(R.id.tv_famous_attention)).getText().toString());
    }

    @Test
    public void coursePageShowsDetailLessonsAndComments() {
        MediaPlayActivity course = openCourse("函数与导数");
        // The learner count only appears once the detail request is answered, so it marks the page
        // as loaded.
        waitForText(course, "317人已学习");
        String screen = screen(course);
        // Each label only has to appear somewhere in the page text; the price is shown with one
        // decimal as 99.0.
        for (String shown : new String[]{"数学", "函数与导数", "99.0", "王老师", "视频数：17", "加关注", "立即购买", "详情", "目录", "评论"}) {
            assertTrue(shown + " in " + screen, screen.contains(shown));
        }
        ImageView intro = (ImageView) course.findViewById(R.id.class_instuction_webview);
        waitFor("the introduction image", () -> intro.getDrawable() != null);

        // page() taps the lesson tab and runs frames so the pager reaches that page before any
        // lesson row is looked up.
        page(course, R.id.tv_tab_num);
        waitForText(course, "第4讲 函数与导数提高2");
        // The free mark is VISIBLE on lesson 1 and GONE on lesson 2, so here only the first lesson
        // is shown as free.
        assertEquals(View.VISIBLE, lesson(course, "第1讲 函数与导数基础1").findViewById(R.id.isFree).getVisibility());
        assertEquals(View.GONE, lesson(course, "第2讲 函数与导数基础2").findViewById(R.id.isFree).getVisibility());

        page(course, R.id.tv_tab_comment);
        waitForText(course, "讲得很清楚，受益匪浅！");
        assertTrue(screen(course).contains("小红"));

        // a course in the schedule shows how far each lesson is done
        login("13800138000", "123456");
        course = openCourse("三角函数");
        page(course, R.id.tv_tab_num);
        waitForText(course, "第4讲 三角函数提高2");
        MediaPlayActivity owned = course;
        // The progress text fills in after the lesson rows appear, hence the wait. owned is an
        // unchanging copy because the lambda cannot capture course, which is reassigned.
        waitFor("the completion", () -> "已完成100%".equals(((TextView) lesson(owned, "第2讲 三角函数基础2").findViewById(R.id.completed)).getText().toString()));
        // A lesson with no recorded progress shows the not-finished text.
        assertEquals("未完成", ((TextView) lesson(course, "第3讲 三角函数提高1").findViewById(R.id.completed)).getText().toString());
    }

    @Test
    public void freeLessonsPlayPaidOnesNeedTheCourse() {
        MediaPlayActivity course = openCourse("函数与导数");
        TextView player = (TextView) course.findViewById(R.id.tv_player);
        // On opening, the player line already names lesson 1, so the first lesson starts without a
        // tap.
        waitFor("the first lesson", () -> player.getText().toString().equals("正在播放：第1讲 函数与导数基础1"));
        page(course, R.id.tv_tab_num);
        waitForText(course, "第3讲 函数与导数提高1");
        // When a guest taps a paid lesson, the page only shows a toast and the player stays on
        // lesson 1.
        tap(lesson(course, "第3讲 函数与导数提高1"));
        assertEquals("请购买整套课程", lastToast());
        assertEquals("正在播放：第1讲 函数与导数基础1", player.getText().toString());

        // user 1 paid for this course
        login("13800138000", "123456");
        course = openCourse("函数与导数");
        // For this user the buy button shows the add-to-my-courses text, and waiting for it lets
        // the page finish loading before the paid lesson is tapped.
        waitForText(course, "加入我的课程");
        page(course, R.id.tv_tab_num);
        waitForText(course, "第3讲 函数与导数提高1");
        tap(lesson(course, "第3讲 函数与导数提高1"));
        assertEquals("正在播放：第3讲 函数与导数提高1", ((TextView) course.findViewById(R.id.tv_player)).getText().toString());
    }

    @Test
    public void likeAndFavouriteAreKeptAndShownAgain() {
        MediaPlayActivity course = openCourse("解析几何");
        waitForText(course, "人已学习");
        // Favouriting while signed out only shows a toast.
        tap(course.findViewById(R.id.iv_class_detail_favorite));
        assertEquals("请先登录", lastToast());

        login("13800138000", "123456");
        course = openCourse("解析几何");
        waitForText(course, "人已学习");
        // The attention icon toggles the like and the favourite icon toggles the favourite; after
        // both taps, course 5 has a row in likes and one in favorites.
        tap(course.findViewById(R.id.iv_class_detail_attention));
        tap(course.findViewById(R.id.iv_class_detail_favorite));
        waitFor("the like and the favourite", () -> backend.store().find("likes", "course_id", "5") != null
                && backend.store().find("favorites", "course_id", "5") != null);
        // A second tap on the like removes its row, while the favourite stays.
        tap(course.findViewById(R.id.iv_class_detail_attention));
        waitFor("the like taken back", () -> backend.store().find("likes", "course_id", "5") == null);

        MediaPlayActivity again = openCourse("解析几何");
        // A freshly opened page reads both marks back from the store: the favourite is selected
        // and the like is not.
        waitFor("the marks", () -> again.findViewById(R.id.iv_class_detail_favorite).isSelected());
        assertFalse(again.findViewById(R.id.iv_class_detail_attention).isSelected());
    }

    @Test
    public void aCommentIsWrittenAndShown() {
        MediaPlayActivity course = openCourse("函数与导数");
        page(course, R.id.tv_tab_comment);
        // Writing a comment needs a signed-in user.
        tap(course.findViewById(R.id.tv_comment));
        assertEquals("请先登录", lastToast());

        login("13800138000", "123456");
        course = openCourse("函数与导数");
        page(course, R.id.tv_tab_comment);
        waitForText(course, "讲得很清楚，受益匪浅！");
        tap(course.findViewById(R.id.tv_comment));
        CommentDetailActivity write = next();
        // Sending an empty box is refused with a toast.
        tap(write.findViewById(R.id.title_right_text));
        assertEquals("请填写内容", lastToast());
        ((EditText) write.findViewById(R.id.edi_input_cotent)).setText("例题讲得 很透彻");
        // a refusal whose status holds a 2 is no success
        down(Backend.API, "/course/comment/insert");
        // The handler is replaced so the endpoint answers with status 402 and a message. The page
        // must show that message and stay open.
        backend.get(Backend.API, "/course/comment/insert", req -> Reply.fail(402, "购买课程后才能评论"));
        tap(write.findViewById(R.id.title_right_text));
        waitFor("the refusal", () -> "购买课程后才能评论".equals(lastToast()));
        assertFalse(write.isFinishing());
        // With the endpoint back up, the same send succeeds and the write page finishes. The
        // course page's comment list then shows the new text under the signed-in user's name.
        up(Backend.API, "/course/comment/insert");
        tap(write.findViewById(R.id.title_right_text));
        waitFor("the comment", write::isFinishing);
        assertEquals("评论成功", lastToast());
        waitForText(course, "例题讲得 很透彻");
        assertTrue(screen(course).contains("小明"));
    }

    @Test
    public void buyingMakesAnOrderAndOpensThePayCenter() {
        login("13800138000", "123456");
        MediaPlayActivity course = openCourse("数列");
        waitForText(course, "立即购买");
        // Buying makes an order and then starts PayCenterActivity; waitForStart waits for that
        // start because it follows the order request.
        tap(course.findViewById(R.id.tv_buy_class));
        waitForStart(PayCenterActivity.class);
        PayCenterActivity pay = next();
        // The order reaches the pay page as a serialized OrderBean extra named pay_dingdan_detail,
        // with status 1.
        OrderBean order = (OrderBean) pay.getIntent().getSerializableExtra("pay_dingdan_detail");
        assertEquals("数列", order.getData().getOrder_name());
        assertEquals(1, order.getData().getOrder_status());
        // The id from the extra finds the stored row, which ties the order to user 1 and course 3.
        JsonObject row = backend.store().find("orders", "id", (String) order.getData().getId());
        assertEquals(1, row.get("user_id").getAsInt());
        assertEquals(3, row.get("course_id").getAsInt());

        // the order waits for payment: the course page takes the user to it again
        course = openCourse("数列");
        waitForText(course, "去支付");
        tap(course.findViewById(R.id.tv_buy_class));
        waitForStart(PayCenterActivity.class);
        PayCenterActivity again = next();
        // The second tap reuses the same order id instead of making a new order.
        assertEquals(order.getData().getId(), ((OrderBean) again.getIntent().getSerializableExtra("pay_dingdan_detail")).getData().getId());
    }

    @Test
    public void aUserWithoutAPhoneBindsOneBeforeBuying() {
        // the profile of a user who logged out before does not count
        MainActivity main = login("13800138000", "123456");
        tap(main.findViewById(R.id.tab_me));
        // The test waits until the profile is loaded into MyApp.myPersonUser and then logs out
        // through the login row, so the QQ user who signs in next starts with that stale profile
        // still in place.
        waitFor("the profile", () -> MyApp.myPersonUser != null);
        tap(main.findViewById(R.id.rela_login_regist));
        tap(next().findViewById(R.id.tv_cancle_login));
        qqLogin();
        MediaPlayActivity course = openCourse("立体几何");
        waitForText(course, "立即购买");
        tap(course.findViewById(R.id.tv_buy_class));
        // Because user 3 has no phone, the buy tap shows a phone-binding popup instead of starting
        // payment.
        PopupWindow bind = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bind.isShowing());
        View box = bind.getContentView();
        ((EditText) box.findViewById(R.id.user_phone)).setText("13700137000");
        ((EditText) box.findViewById(R.id.edi_code)).setText("1234");
        tap(box.findViewById(R.id.btn_save_phone));
        // Saving closes the popup, writes the phone to user 3's row, and then carries on to the
        // pay page for the same course.
        waitFor("the binding", () -> !bind.isShowing());
        assertEquals("13700137000", backend.store().byId("users", 3).get("phone").getAsString());
        waitForStart(PayCenterActivity.class);
        PayCenterActivity pay3 = next();
        assertEquals("立体几何", ((OrderBean) pay3.getIntent().getSerializableExtra("pay_dingdan_detail")).getData().getOrder_name());
    }

    @Test
    public void aFreeCourseIsAddedToMyCourses() {
        login("13900139000", "abc123");
        MediaPlayActivity course = openCourse("三角函数");
        // User 2 does not own this course, and the button offers to add it, so the tap stores a
        // schedule row instead of making an order.
        waitForText(course, "加入我的课程");
        tap(course.findViewById(R.id.tv_buy_class));
        waitForText(course, "已加入我的课程");
        assertEquals("已加入我的课程", lastToast());
        // The schedules row for user 2 points at course 2, and the disabled button keeps the
        // course from being added a second time.
        JsonObject schedule = backend.store().find("schedules", "user_id", "2");
        assertEquals(2, schedule.get("course_id").getAsInt());
        assertFalse(course.findViewById(R.id.tv_buy_class).isEnabled());
    }

    @Test
    public void aCourseIsShared() {
        login("13800138000", "123456");
        MediaPlayActivity course = openCourse("函数与导数");
        waitForText(course, "317人已学习");
        tap(course.findViewById(R.id.iv_class_detial_share));
        waitFor("the share", () -> "分享成功".equals(lastToast()));
    }

    @Test
    public void aScannedCourseOpensAtItsLessonOnceAndAFailedScanIsReported() {
        login("13800138000", "123456");
        MainActivity main = launch();
        // Setting zxing.scan to fail makes the scan come back as failed, which is shown as a
        // toast.
        System.setProperty("zxing.scan", "fail");
        scan(main);
        assertEquals("解析二维码失败", lastToast());

        // A scan answer taken from course 3's stored qr_code opens that course's page at its first
        // lesson.
        System.setProperty("zxing.scan", backend.store().byId("courses", 3).get("qr_code").getAsString());
        scan(main);
        waitForStart(MediaPlayActivity.class);
        MediaPlayActivity course = next();
        TextView player = (TextView) course.findViewById(R.id.tv_player);
        waitFor("the scanned lesson", () -> player.getText().toString().equals("正在播放：第1讲 数列基础1"));
        page(course, R.id.tv_tab_num);
        waitForText(course, "第4讲 数列提高2");
        // The test idles another 500 ms after the list appears and then checks that it still holds
        // 4 lessons, so the scanned course adds its lessons only once.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(4, ((android.widget.ListView) course.findViewById(R.id.lv_video)).getAdapter().getCount());

        page(course, R.id.tv_tab_detail);
        // The like on the scanned page is stored for course 3, so the page kept the scanned id.
        tap(course.findViewById(R.id.iv_class_detail_attention));
        waitFor("the like of course 3", () -> backend.store().find("likes", "course_id", "3") != null);
    }

    // ----------------------------- helpers -----------------------------

    /**
     * Taps the scan icon and hands the scanner stand-in's answer back to the home tab, as the camera would.
     */
    private void scan(MainActivity main) {
        tap(main.findViewById(R.id.icon_ercode));
        // The capture screen is built from the requested intent, and the result code and intent it
        // set are delivered to the home tab together with that same request intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity capture = next(request.intent);
        shadowOf(main).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle();
    }

    /**
     * Signs in with QQ as the seeded QQ user 3, who has no phone.
     */
    private void qqLogin() {
        MainActivity main = launch();
        tap(main.findViewById(R.id.tab_me));
        tap(main.findViewById(R.id.rela_login_regist));
        // The QQ button signs in and returns to a new MainActivity; next() builds that activity so
        // its startup runs before the test goes on.
        tap(next().findViewById(R.id.iv_qq_login));
        waitForStart(MainActivity.class);
        next();
    }

    /**
     * The course page of one of 王老师's courses, opened from his card's 更多 list on the 名师 tab.
     */
    private MediaPlayActivity openCourse(String name) {
        MainActivity main = launch();
        tap(main.findViewById(R.id.tab_teacher));
        waitForText(main, "王老师");
        // The course is always reached through teacher 1's more-courses list, and waitForText
        // holds until the named row has loaded.
        tap(card(main, "王老师").findViewById(R.id.rela_more_class));
        TeacherMoreClassActivity more = next();
        waitForText(more, name);
        tap(onScreen(more, name));
        return next();
    }

    /**
     * Builds and shows the activity that an activity started for a result.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Intent intent) {
        // Clearing the recorded starts first means a later next() or started() cannot pick up an
        // intent that was started before this screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        try {
            // The class is resolved from the intent's component name, so the cast to T is
            // unchecked and a wrong T fails at the caller.
            T activity = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // An unknown class name becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a tab of the course page and lets the pager settle on its page.
     */
    private void page(Activity course, int tab) {
        tap(course.findViewById(tab));
        // frames lets the pager's smooth scroll finish, so the new page is in place before its
        // views are read.
        frames(course);
    }

    private Intent started(Class<?> type) {
        // Takes the next recorded start off the queue, and fails if nothing was started or if the
        // start is for another class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The teacher card (row of the shown teacher list) that names the teacher.
     */
    private View card(MainActivity main, String teacher) {
        // A one-element array lets the lambda keep the match, since a lambda cannot assign a local
        // variable.
        View[] card = new View[1];
        // Only the rows now attached to the shown list are checked, retrying until one carries the
        // name; if several match, the last one is kept.
        waitFor("the card of " + teacher, () -> {
            RecyclerView list = visible(main, R.id.recycler_view);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.teacher_name);
                if (name != null && name.getText().toString().equals(teacher)) {
                    card[0] = list.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        return card[0];
    }

    private View lesson(Activity course, String name) {
        ViewGroup list = (ViewGroup) course.findViewById(R.id.lv_video);
        // Only rows the list has created are checked, so a lesson that is not laid out is not
        // found and the method fails instead of returning null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.class_child_name);
            if (text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no lesson " + name);
    }

    /**
     * The shown view with the id (several tabs hold views with the same id).
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T visible(Activity activity, int id) {
        // A view counts only if it and its parents are shown and part of it is on screen, which
        // sets it apart from same-id views kept by other tabs.
        T found = find(activity.getWindow().getDecorView(), v -> v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect()));
        assertNotNull("no shown view " + id, found);
        return found;
    }

}
