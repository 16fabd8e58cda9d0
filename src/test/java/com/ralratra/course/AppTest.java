package com.ralratra.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: runs the app under Robolectric against the backend stand-in (started once, reset
 * before each test), and acts as a user: open screens the app starts, tap, wait for replies, read the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Backend backend;
    private final Map<String, Backend.Route> downRoutes = new HashMap<>();

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start(Integer.getInteger("http.proxyPort"));
        }
        backend.reset();
        // each test is a fresh app process: no images, subscribers or user state of an earlier test
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        MyApp.myPersonUser = null;
        MyApp.user_id = 0;
        MyApp.wxChatBean = null;
        MyApp.wxPayOrderBean = null;
        MyApp.is_bind_phone = false;
    }

    /**
     * From now until up() or the test's end, the server fails at the path of the port (HTTP 500), as when it is down.
     */
    protected void down(int port, String path) {
        Map<String, Backend.Route> routes = ReflectionHelpers.getField(backend, "routes");
        if (!downRoutes.containsKey(port + " " + path)) {
            downRoutes.put(port + " " + path, routes.get(port + " " + path));
        }
        backend.get(port, path, req -> {
            throw new IOException("down");
        });
    }

    /**
     * The server answers at the path again.
     */
    protected void up(int port, String path) {
        Map<String, Backend.Route> routes = ReflectionHelpers.getField(backend, "routes");
        Backend.Route route = downRoutes.remove(port + " " + path);
        if (route == null) {
            routes.remove(port + " " + path);
        } else {
            routes.put(port + " " + path, route);
        }
    }

    @After
    public void upAgain() {
        for (String key : new java.util.ArrayList<>(downRoutes.keySet())) {
            up(Integer.parseInt(key.split(" ")[0]), key.split(" ")[1]);
        }
    }

    /**
     * The app from its launcher activity.
     */
    protected MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /**
     * Logs in as a user does: 我的 → 登录/注册 → phone and password → 登录; returns the new main screen.
     */
    protected MainActivity login(String phone, String password) {
        MainActivity main = launch();
        tap(main.findViewById(R.id.tab_me));
        tap(main.findViewById(R.id.rela_login_regist));
        Activity login = next();
        type(login, R.id.edi_login_phone, phone);
        type(login, R.id.login_edi_pwd, password);
        tap(login.findViewById(R.id.btn_login));
        waitForStart(MainActivity.class);
        return next();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until the app has started an activity of the type (left for next() to build).
     */
    protected void waitForStart(Class<? extends Activity> type) {
        waitFor(type.getSimpleName() + " started", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return intent != null && intent.getComponent().getClassName().equals(type.getName());
        });
    }

    /**
     * Builds and shows the activity that the app started last (from any activity or the application).
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next() {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs what is due on the main thread.
     */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits (up to 10 s) until the condition holds, running the main thread meanwhile so that replies land.
     */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits until the activity's window shows the text.
     */
    protected void waitForText(Activity activity, String text) {
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> screen(activity).contains(text));
    }

    /**
     * Waits until a view on the screen shows exactly the text, scrolling it into sight as the user would (a view
     * on another page of a pager does not count), and returns it.
     */
    protected TextView onScreen(Activity activity, String text) {
        TextView[] found = new TextView[1];
        waitFor("\"" + text + "\" on the screen", () -> (found[0] = find(activity.getWindow().getDecorView(), v -> v instanceof TextView
                && v.isShown() && text.equals(((TextView) v).getText().toString())
                && scrolledIntoSight(v) && v.getGlobalVisibleRect(new Rect()))) != null);
        return found[0];
    }

    private static boolean scrolledIntoSight(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        return true;
    }

    /**
     * The first view under the root (itself included) that matches, or null.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A second of drawn frames: scrolling pagers and view animations move only as the window is drawn.
     */
    protected void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            decor.draw(canvas);
        }
    }

    /**
     * A finger tap at the middle of the view, as the user makes it, after scrolling the view into sight.
     */
    protected void tap(View view) {
        scrolledIntoSight(view);
        idle();
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // lists report a tap once the pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /**
     * Pulls the list down. Robolectric runs the spinner's animation but does not tell the spinner view that it
     * ended, which is when SwipeRefreshLayout reports the refresh: do what the window would.
     */
    protected void pull(RecyclerView list) {
        drag(list, 0, 700);
        ViewGroup swipe = (ViewGroup) list.getParent();
        ReflectionHelpers.callInstanceMethod(swipe.getChildAt(swipe.getChildAt(0) == list ? 1 : 0), "onAnimationEnd");
    }

    /**
     * Asks for the list's next page with the path down: the footer offers a retry, tapped once the path is up.
     */
    protected void failTheNextPageAndRetry(Activity activity, RecyclerView list, String path) {
        down(Backend.API, path);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForText(activity, "加载失败，点击重试");
        up(Backend.API, path);
        tap(onScreen(activity, "加载失败，点击重试"));
    }

    /**
     * The list's first page failed (its path down): the spinner stops, and with the path up a pull loads the list.
     */
    protected void pullAfterAFailedFirstPage(RecyclerView list, String path) {
        waitFor("the spinner to stop", () -> !((SwipeRefreshLayout) list.getParent()).isRefreshing());
        up(Backend.API, path);
        pull(list);
    }

    protected void drag(View v, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 4f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /**
     * The texts that the window shows, in order, one per line.
     */
    protected String screen(Activity activity) {
        return screen(activity.getWindow().getDecorView());
    }

    /**
     * The texts that the view and the views in it show, in order, one per line.
     */
    protected String screen(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    /**
     * How many rows a paged list holds.
     */
    protected static int rows(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    private void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
