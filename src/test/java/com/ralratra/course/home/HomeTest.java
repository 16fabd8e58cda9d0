/*
 * Exercises the home tab from a fresh launch through Robolectric against the AppTest backend: the
 * recommend page, the subject pager, search and its history, banners, and the news, topic, group,
 * module and teacher lists they open. It also checks which orders the store gains when a group is
 * bought. Paged lists are checked by size, with 15 items on page 1 and more once a failed page 2
 * is asked for again, and lists whose first page fails are recovered through
 * pullAfterAFailedFirstPage. Because Robolectric draws no frames, the file's frames, showBanner
 * and tapText helpers step the main looper and the scrolls by hand, so pagers settle and items
 * below the fold can be tapped.
 */
package com.ralratra.course.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralratra.course.AppTest;
import com.ralratra.course.MainActivity;
import com.ralratra.course.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's jobs from the app's start: the recommend page and subject tabs, search, banners,
 * news, topics, group classes, module and teacher lists, and the category grid.
 */
public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheRecommendPageAndTheSubjectTabs() {
        MainActivity main = launch();
        View page = main.findViewById(R.id.scrollview);
        // The recommend page fills from several lists, so the wait lasts until one item from each
        // of them is on screen.
        waitFor("the home lists", () -> screen(page).contains("每日必播") && screen(page).contains("高考数学专题")
                && screen(page).contains("数理化联合班") && screen(page).contains("文言文精讲"));
        // The category grid's eight labels appear in this order.
        assertTrue(screen(page).contains("找名师\n填志愿\n报课程\n查政策\n看直播\n查资料\n同步课\n来推荐"));
        // The banner's first child is its ViewPager, whose adapter holds 5 pages.
        assertEquals(5, ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertTrue(screen(main.findViewById(R.id.home_magic_indicator)).startsWith("推荐\n数学\n语文"));
    }

    @Test
    public void aSubjectTabPagesAndRefreshes() {
        MainActivity main = launch();
        tap(view(main.findViewById(R.id.home_magic_indicator), "数学"));
        ViewPager pager = main.findViewById(R.id.home_view_pager);
        frames(pager);
        // After frames the pager's scroll offset equals one page width, which means it has settled
        // on page 1.
        assertEquals(pager.getWidth(), pager.getScrollX());
        // The subject list lives in the fragment at position 1 of the pager adapter, and the
        // adapter's data size counts loaded courses rather than attached rows.
        RecyclerView list = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recycler_view);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        waitFor("page 1 of 数学", () -> adapter.getData().size() == 15);
        failTheNextPageAndRetry(main, list, "/main/subject");
        // Scrolling to the end inside the wait keeps the list at its last item while the retried
        // page arrives; 15 courses grow to 17.
        waitFor("page 2 of 数学", () -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getData().size() == 17;
        });
        waitFor("the last course", () -> screen(list).contains("数学选择题技巧"));
        list.scrollToPosition(0);
        // The pull only starts from the top, so the test first waits until the list cannot scroll
        // up.
        waitFor("the top", () -> !list.canScrollVertically(-1));
        pull(list);
        // The refresh drops the list back to page 1's 15 courses.
        waitFor("page 1 again", () -> adapter.getData().size() == 15);
    }

    @Test
    public void searchFindsCoursesAndKeepsTheHistory() {
        MainActivity main = launch();
        tap(main.findViewById(R.id.iv_rightIco));
        Activity search = next();
        tap(search.findViewById(R.id.tv_search));
        // An empty search is refused with a toast.
        assertEquals("搜索内容不能为空", lastToast());
        type(search, R.id.search_edi, "作文");
        tap(search.findViewById(R.id.tv_search));
        Activity byName = next();
        waitForText(byName, "高考作文");
        // The result page starts with the query and then the matching course, and it leaves out a
        // course that lacks the word.
        assertTrue(screen(byName).startsWith("作文\n高考作文\n"));
        assertFalse(screen(byName).contains("现代文阅读"));

        tap(main.findViewById(R.id.iv_rightIco));
        // Tapping a subject in the search page searches by subject, and that subject is also kept
        // in the history.
        tapText(next(), "数学");
        RecyclerView bySubject = next().findViewById(R.id.recycler_view);
        waitFor("page 1 of 数学", () -> rows(bySubject) == 15);
        tap(main.findViewById(R.id.iv_rightIco));
        Activity again = next();
        type(again, R.id.search_edi, "作文 ");
        tap(again.findViewById(R.id.tv_search));
        waitForText(next(), "高考作文");

        tap(main.findViewById(R.id.iv_rightIco));
        Activity reopened = next();
        View history = reopened.findViewById(R.id.lv_seach_history);
        // The history shows the query only once and ahead of 数学, so the repeat search sent with a
        // trailing space was merged with the first entry and moved to the top.
        waitFor("the history", () -> screen(history).equals("作文\n删除\n数学\n删除\n"));
        tapText(history, "作文");
        waitForText(next(), "高考作文");
        // Clearing empties the shown history.
        tap(reopened.findViewById(R.id.clean_history));
        waitFor("an empty history", () -> screen(history).isEmpty());

        tap(main.findViewById(R.id.iv_rightIco));
        Activity cleared = next();
        tap(cleared.findViewById(R.id.clean_history));
        // Clearing an empty history only shows a toast.
        assertEquals("暂时没有历史数据", lastToast());
    }

    @Test
    public void aFailedSearchPageIsAskedForAgain() {
        MainActivity main = launch();
        tap(main.findViewById(R.id.iv_rightIco));
        // With /main/search down, the first page of the subject search fails.
        // pullAfterAFailedFirstPage loads it again, and paging then works as usual.
        down(Backend.API, "/main/search");
        tapText(next(), "数学");
        Activity result = next();
        pullAfterAFailedFirstPage(result.findViewById(R.id.recycler_view), "/main/search");
        RecyclerView list = result.findViewById(R.id.recycler_view);
        waitFor("page 1", () -> rows(list) == 15);
        failTheNextPageAndRetry(result, list, "/main/search");
        waitFor("page 2", () -> rows(list) == 17);
    }

    @Test
    public void bannersOpenTheirPages() {
        MainActivity main = launch();
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitFor("the banners", () -> banner.getAdapter() != null);

        // The first banner opens the teacher list page.
        tap(banner);
        Activity teachers = next();
        waitForText(teachers, "王老师");
        assertTrue(screen(teachers).startsWith("详情"));

        // showBanner drags the pager to the wanted page before tapping, because a tap opens
        // whichever banner is showing.
        showBanner(banner, 1);
        Activity topic = next();
        RecyclerView list = topic.findViewById(R.id.recycler_view);
        waitForText(topic, "函数与导数");
        assertTrue(screen(topic).startsWith("高考数学专题"));
        // The topic behind banner 2 is topic 6, and its list pages from 15 to 17 after a failed
        // page 2.
        failTheNextPageAndRetry(topic, list, "/main/topic/6");
        waitFor("page 2 of the topic", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return rows(list) == 17;
        });

        showBanner(banner, 2);
        Activity materials = next();
        waitForText(materials, "全科");
    }

    @Test
    public void newsListPagesAndOpensAnItem() {
        MainActivity main = launch();
        tapText(main.findViewById(R.id.scrollview), "查政策");
        Activity news = next();
        RecyclerView list = news.findViewById(R.id.recycler_view);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // News pages hold 15 items and the second page adds 3, for 18 in all.
        waitFor("page 1 of the news", () -> adapter.getData().size() == 15);
        failTheNextPageAndRetry(news, list, "/main/news");
        waitFor("page 2 of the news", () -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getData().size() == 18;
        });
        list.scrollToPosition(0);
        tap(onScreen(news, "2026年高考政策解读（1）"));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A news item opens a web page, with its URL and title passed as the web_url and web_name
        // extras.
        assertEquals("http://203.0.113.20:30000/page/news/1.html", web.getStringExtra("web_url"));
        assertEquals("2026年高考政策解读（1）", web.getStringExtra("web_name"));
    }

    @Test
    public void topicsOpenTheirCourses() {
        MainActivity main = launch();
        View page = main.findViewById(R.id.scrollview);
        waitFor("the topics", () -> screen(page).contains("英语提分专题"));
        // Topic 7's first page fails and is then loaded by pulling.
        down(Backend.API, "/main/topic/7");
        tapText(page, "英语提分专题");
        Activity courses = next();
        pullAfterAFailedFirstPage(courses.findViewById(R.id.recycler_view), "/main/topic/7");
        waitForText(courses, "英语听力");

        // /main/topic is taken down separately from /main/topic/7, so this time it is the full
        // topic list that fails first.
        down(Backend.API, "/main/topic");
        tapText(page, "精品专题");
        Activity topics = next();
        pullAfterAFailedFirstPage(topics.findViewById(R.id.recycler_view), "/main/topic");
        waitForText(topics, "理综专题");
        assertTrue(screen(topics).startsWith("精彩专题\n高考数学专题\n英语提分专题\n理综专题"));
        tapText(topics, "理综专题");
        // A topic opened from the full list shows its own courses.
        waitForText(next(), "有机化学");
    }

    @Test
    public void aGroupClassShowsItsCoursesAndIsBought() {
        MainActivity main = launch();
        View page = main.findViewById(R.id.scrollview);
        waitFor("the groups", () -> screen(page).contains("文科联合班"));
        tapText(page, "数理化联合班");
        Activity group = next();
        // The group's price and its original price both show.
        waitForText(group, "￥299");
        assertTrue(screen(group).contains("原价: ￥427"));
        waitForText(group, "力学基础");
        assertTrue(screen(group).contains("课程列表\n课程详情"));
        // Switching to the detail tab loads the detail image.
        tap(view(group.findViewById(R.id.home_magic_indicator_union), "课程详情"));
        ImageView detail = group.findViewById(R.id.class_detail_instruction_img);
        waitFor("the detail image", () -> detail.getDrawable() != null);
        // Buying needs a signed-in user.
        tap(group.findViewById(R.id.once_buy_tv));
        assertEquals("请先登录", lastToast());

        MainActivity user = login("13800138000", "123456");
        View userPage = user.findViewById(R.id.scrollview);
        waitFor("the groups", () -> screen(userPage).contains("文科联合班"));
        tapText(userPage, "文科联合班");
        group = next();
        waitForText(group, "￥199");
        tap(group.findViewById(R.id.once_buy_tv));
        // A group with no open order starts DingDanDetail with the new order's id. The stored row
        // ties group 2 to user 1 with status 1.
        waitForStart(com.ralratra.course.MyPerson.DingDan.DingDanDetail.class);
        String orderId = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("dingdan_id");
        JsonObject order = backend.store().find("orders", "id", orderId);
        assertEquals(2, order.getAsJsonObject("group").get("id").getAsInt());
        assertEquals(1, order.get("user_id").getAsInt());
        assertEquals(1, order.get("order_status").getAsInt());
    }

    @Test
    public void aPendingGroupOrderIsOfferedAgainAndABoughtGroupIsRefused() {
        MainActivity main = login("13800138000", "123456");
        View page = main.findViewById(R.id.scrollview);
        waitFor("the groups", () -> screen(page).contains("数理化联合班"));
        tapText(page, "数理化联合班");
        Activity group = next();
        waitForText(group, "￥299");
        tap(group.findViewById(R.id.once_buy_tv));
        // For a group that has a pending order, a dialog asks whether to pay. The negative button
        // cancels the order, which is stored as status 3 on order 1004.
        waitFor("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有该课程未支付的订单，是否去支付？", shadowOf(prompt).getTitle().toString());
        tap(prompt.getButton(AlertDialog.BUTTON_NEGATIVE));
        waitFor("the order cancelled", () -> backend.store().find("orders", "id", "1004").get("order_status").getAsInt() == 3);

        // With the order set to status 2 by hand, buying again is refused with a toast.
        backend.store().find("orders", "id", "1004").addProperty("order_status", 2);
        tap(group.findViewById(R.id.once_buy_tv));
        waitFor("the refusal", () -> "您已购买该联合课程".equals(lastToast()));
    }

    @Test
    public void aGroupThatFailsToLoadBuysNothingAndOneWithoutCoursesStopsItsSpinner() {
        MainActivity main = login("13800138000", "123456");
        View page = main.findViewById(R.id.scrollview);
        waitFor("the groups", () -> screen(page).contains("数理化联合班"));
        // With /main/groupDetails down, the failure toast carries the status code 500, and the buy
        // tap starts no activity.
        down(Backend.API, "/main/groupDetails");
        tapText(page, "数理化联合班");
        Activity failed = next();
        waitFor("the failure", () -> String.valueOf(lastToast()).contains("500"));
        tap(failed.findViewById(R.id.once_buy_tv));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the server answers with an error page
        backend.get(Backend.API, "/main/groupDetails", req -> "<html>error</html>".getBytes(StandardCharsets.UTF_8));
        tapText(page, "数理化联合班");
        next();
        // The HTML body fails Gson parsing, and the parser's message, which names BEGIN_OBJECT, is
        // shown as the toast.
        waitFor("the error page", () -> String.valueOf(lastToast()).contains("BEGIN_OBJECT"));

        up(Backend.API, "/main/groupDetails");
        // An empty course_ids list gives a group with no courses, and its swipe layout must not be
        // left refreshing.
        backend.store().byId("groups", 1).add("course_ids", new JsonArray());
        tapText(page, "数理化联合班");
        Activity empty = next();
        waitFor("the course list", () -> empty.findViewById(R.id.swipeLayout_union) != null);
        assertFalse(((SwipeRefreshLayout) empty.findViewById(R.id.swipeLayout_union)).isRefreshing());
    }

    @Test
    public void modulesAndTeacherPicksOpenTheirListsAndCourses() {
        MainActivity main = launch();
        View page = main.findViewById(R.id.scrollview);
        waitFor("the modules", () -> screen(page).contains("高考冲刺") && screen(page).contains("政治经济学"));
        // The module list's first page fails and is then loaded by pulling.
        down(Backend.API, "/main/module/more");
        tapText(page, "高考冲刺");
        Activity module = next();
        pullAfterAFailedFirstPage(module.findViewById(R.id.recycler_view), "/main/module/more");
        waitForText(module, "有机化学");
        // The teacher picks heading opens its own list.
        tapText(page, "老师推荐");
        waitForText(next(), "细胞生物学");

        // Courses on the recommend page start the course page directly and carry their id as the
        // courseId extra: 21 and 20 here.
        tapText(page, "英语听力");
        assertEquals("21", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("courseId"));
        tapText(page, "文言文精讲");
        assertEquals("20", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("courseId"));
    }

    @Test
    public void theCategoryGridOpensItsPages() {
        MainActivity main = launch();
        View page = main.findViewById(R.id.scrollview);
        waitFor("the grid", () -> screen(page).contains("填志愿"));
        tapText(page, "填志愿");
        // When signed out, 填志愿 needs a login, 看直播 only shows a toast, and 报课程 opens a page that
        // shows 咨询.
        assertEquals("请先登录", lastToast());
        tapText(page, "看直播");
        assertEquals("敬请期待", lastToast());
        tapText(page, "报课程");
        assertTrue(screen(next()).contains("咨询"));

        MainActivity user = login("13800138000", "123456");
        View userPage = user.findViewById(R.id.scrollview);
        waitFor("the grid", () -> screen(userPage).contains("来推荐"));
        tapText(userPage, "来推荐");
        // When signed in, 来推荐 opens the invitation page, which is checked by class name.
        assertEquals("com.ralratra.course.MyPerson.InvitationFriend", next().getClass().getName());
        tapText(userPage, "填志愿");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("填志愿", web.getStringExtra("web_name"));
        // The link carries the signed-in user's id, name and province, while the Sign value is
        // matched only as 19 characters from a fixed set followed by A.
        assertTrue(web.getStringExtra("web_url"), web.getStringExtra("web_url").matches(
                "http://zy\\.course\\.example/OpenAuth/LoginV2\\.aspx\\?SecretKey=YOUR_SECRET_KEY&Sign=[ZT0tFfSsENLDa]{19}A"
                        + "&OpenUserId=1&OpenUsername=小明&OpenUserProvince=北京&OpenNickName=小明&OperType=2&OperValue=1&OperData=3&IsH5=1"));
    }

    // ---- acting as the user

    /**
     * Swipes the banner to the page and taps it.
     */
    private void showBanner(ViewPager banner, int index) {
        // Runs at most 10 rounds and stops once scrollX equals index times the width; for example,
        // index 2 on a 400-pixel pager stops at 800.
        for (int i = 0; i < 10 && banner.getScrollX() != index * banner.getWidth(); i++) {
            if (banner.getCurrentItem() != index) {
                // Drags 60% of a width toward the target, with a negative x moving forward, and
                // only while the current item is not yet the target.
                drag(banner, banner.getCurrentItem() < index ? -banner.getWidth() * 0.6f : banner.getWidth() * 0.6f, 0);
            }
            frames(banner);
        }
        tap(banner);
    }

    /**
     * Robolectric draws no frames, so a smooth scroll (ViewPager) would stand still: run it on as the window's
     * frames would.
     */
    private void frames(View v) {
        // Seven steps of 100 ms move the main looper on by 700 ms in all, and each step calls
        // computeScroll so the scroller's new position is applied.
        for (int i = 0; i < 7; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            v.computeScroll();
        }
    }

    private void tapText(View root, String text) {
        TextView v = view(root, text);
        // Scrolling the text into view first lets it be tapped even below the fold.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        tap(v);
        // The 300 ms idle lets the work started by the click run before the test reads the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void tapText(Activity activity, String text) {
        // Searches the activity's whole window, starting from its decor view.
        tapText(activity.getWindow().getDecorView(), text);
    }


    // ---- reading the screen

    private TextView view(View root, String text) {
        // Only a shown TextView whose whole text equals the string matches; a partial match does
        // not count, and finding none fails the test.
        TextView v = find(root, x -> x instanceof TextView && x.isShown() && text.equals(((TextView) x).getText().toString()));
        assertNotNull("no \"" + text + "\" shown", v);
        return v;
    }
}
