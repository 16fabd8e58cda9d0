/*
 * Runs the profile screen against the server. It covers editing a seed user's nickname, signature,
 * gender and avatar and seeing the changes after reopening, as well as logging out and surviving
 * simulated process restarts. It also checks that a user without a phone is forced to bind one
 * before a lesson. Restarts are simulated by clearing the static login and rerunning the
 * application's onCreate. The avatar pick is fed through a system property and a picker activity
 * built from the intent the profile started.
 */
package com.ralratra.course.account;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralratra.course.LoginAndRegist.BingPhonePassword;
import com.ralratra.course.LoginAndRegist.LoginActivity;
import com.ralratra.course.MainActivity;
import com.ralratra.course.MyApp;
import com.ralratra.course.MyPerson.MyPersonInfo;
import com.ralratra.course.MyPerson.PersinNameActivty;
import com.ralratra.course.MyPerson.PersonSignAcitivity;
import com.ralratra.course.R;
import com.ralratra.course.VideoPackage.MediaPlayActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile (个人中心): the server's data, nickname, signature, gender and avatar changes, logout, a
 * login kept across a restart, and binding a phone.
 */
public class ProfileTest extends AccountSteps {

    /**
     * Removes the photo path after each test, so it cannot carry over into another test in the
     * same JVM.
     */
    @After
    public void forgetPick() {
        System.clearProperty("matisse.pick");
    }

    @Test
    public void profileChangesAreKeptAndShownAgain() throws IOException {
        MainActivity main = passwordLogin(openLogin(launch()), PHONE, PASSWORD);
        MyPersonInfo info = openProfile(main);
        waitForText(info, "小明");
        String screen = screen(info);
        // The first load must show seed user 1's phone, invitation code, gender and signature,
        // with nothing bound yet.
        assertTrue(screen, screen.contains(PHONE) && screen.contains("INV1001") && screen.contains("男")
                && screen.contains("好好学习，天天向上") && screen.contains("未绑定"));

        tap(info.findViewById(R.id.rela_my_name));
        PersinNameActivty name = next();
        // A nickname with spaces and an ampersand must come back exactly as typed when the profile
        // is reloaded below.
        type(name, R.id.xhb_input_nicheng, "大明 & 小明");
        tap(name.findViewById(R.id.title_right_text));
        // The edit screen finishes only after the server accepts the change, so finishing is
        // polled.
        waitFor("nickname saved", () -> name.isFinishing());
        assertEquals("修改成功", lastToast());

        tap(info.findViewById(R.id.rela_my_sign));
        PersonSignAcitivity sign = next();
        type(sign, R.id.xhb_input_nicheng, "每天进步一点");
        tap(sign.findViewById(R.id.title_right_text));
        waitFor("signature saved", () -> sign.isFinishing());

        tap(info.findViewById(R.id.rela_my_nav));
        // The gender choice is a popup window. A tap 100 pixels down its root lands above the
        // panel and dismisses it without a choice.
        tapAt(windowView(R.id.pop_layoutnav).getRootView(), 100);
        assertNull("a tap above the panel closes it", windowView(R.id.select_men));
        tap(info.findViewById(R.id.rela_my_nav));
        tap(windowView(R.id.select_men));
        // The row changes at once, while the popup closes afterwards, so only its closing is
        // polled.
        assertEquals("女", ((TextView) info.findViewById(R.id.my_set_nav)).getText().toString());
        waitFor("gender popup closed", () -> windowView(R.id.select_men) == null);

        // The picker needs read-storage permission. The property names the generated photo for the
        // pick that follows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        System.setProperty("matisse.pick", largePhoto().getAbsolutePath());
        View avatar = info.findViewById(R.id.my_set_circleview);
        tap(avatar);
        // The avatar tap starts the picker. The test builds that activity from the same intent and
        // hands its result back to the profile, as onActivityResult would receive it.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        shadowOf(info).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor("avatar uploaded", () -> "上传成功".equals(lastToast()));
        JsonObject user = user("id", "1");
        // The stored URL is under user 1's avatar upload path. The image view's tag holds a
        // request whose model field is that same URL, so the new avatar is the one displayed.
        assertTrue(user.get("photo_url").getAsString().startsWith("http://203.0.113.20:30000/upload/avatar/1-"));
        assertEquals("the avatar shown", user.get("photo_url").getAsString(), ReflectionHelpers.getField(avatar.getTag(), "model"));

        // A fresh profile screen loads again from the server, so the values seen here were
        // persisted, not just kept in the old screen.
        info = openProfile(main);
        waitForText(info, "大明 & 小明");
        screen = screen(info);
        assertTrue(screen, screen.contains("每天进步一点") && screen.contains("女"));
        // Gender 2 in the store is what the screen shows as 女.
        assertEquals(2, user.get("gender").getAsInt());
    }

    @Test
    public void logoutStaysLoggedOutAfterARestartAndALoginSurvivesOne() {
        // The login is typed out instead of using passwordLogin, so the MainActivity start it
        // triggers is not taken with next(). That start is built into an activity after the
        // restart below.
        LoginActivity login = openLogin(launch());
        type(login, R.id.edi_login_phone, PHONE);
        type(login, R.id.login_edi_pwd, PASSWORD);
        tap(login.findViewById(R.id.btn_login));
        waitForStart(MainActivity.class);

        // Once the static user is cleared, the phone seen afterwards can only come from what the
        // login stored before the restart.
        restart();
        assertEquals(PHONE, loggedInPhone());
        // A controller is kept so the same main screen can be sent through stop and resume later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        MyPersonInfo info = openProfile(main);
        waitForText(info, "小明");
        // The token is read before logout. Once the server drops the session, no user row holds
        // it, which is what the poll waits for.
        String token = user("id", "1").get("token").getAsString();
        // The logout text lies below the visible part of the profile's ScrollView, so it is
        // scrolled to first, as a user would.
        scrollTo(info.findViewById(R.id.tv_cancle_login));
        tap(info.findViewById(R.id.tv_cancle_login));
        assertTrue(info.isFinishing());
        assertNull(MyApp.loginUserBean);
        waitFor("server logout", () -> user("token", token) == null);

        // Leaving and returning to the main screen makes it redraw for the logged-out state, with
        // the login/register header visible again.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.once_login_regis).getVisibility());
        assertTrue(screen(main), screen(main).contains("登录/注册"));
        // A second restart must not restore the user, so logout also cleared what is kept across
        // starts.
        restart();
        assertNull(MyApp.loginUserBean);
    }

    @Test
    public void userWithoutPhoneBindsOneWhenOpeningALesson() {
        LoginActivity login = openLogin(launch());
        // QQ login gives seed user 3, whose phone field on the bind screen below starts empty.
        tap(login.findViewById(R.id.iv_qq_login));
        waitForStart(MainActivity.class);
        MainActivity main = next();
        tap(main.findViewById(R.id.tab_me));
        // The profile must be loaded into MyApp.myPersonUser before continuing. Its phone is
        // compared with the bound number at the end.
        waitFor("the profile", () -> MyApp.myPersonUser != null);
        tap(main.findViewById(R.id.tab_teacher));
        waitForText(main, "王老师");
        View card = onScreen(main, "王老师");
        // Climbs from the name text to the list item that is a direct child of the RecyclerView.
        // This way, the more-classes button is found inside the same teacher's card.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        tap(card.findViewById(R.id.rela_more_class));
        Activity more = next();
        waitForText(more, "函数与导数");
        tap(onScreen(more, "函数与导数"));
        MediaPlayActivity course = next();
        tap(course.findViewById(R.id.tv_tab_num));
        frames(course);
        waitForText(course, "第3讲 函数与导数提高1");
        // With no phone on the account, tapping this lesson opens the phone-binding screen instead
        // of the lesson.
        tap(onScreen(course, "第3讲 函数与导数提高1"));

        BingPhonePassword bind = next();
        assertEquals("", ((TextView) bind.findViewById(R.id.edi_phone)).getText().toString());
        type(bind, R.id.edi_phone, PHONE);
        type(bind, R.id.edi_code, "1234");
        tap(bind.findViewById(R.id.btn_set_pass_next));
        // User 1 already owns this phone, so the server refuses to bind it to user 3.
        waitFor("used phone refused", () -> "该手机号已被绑定".equals(lastToast()));
        type(bind, R.id.edi_phone, "17712340000");
        tap(bind.findViewById(R.id.btn_get_yanzhengma));
        assertTrue(((TextView) bind.findViewById(R.id.btn_get_yanzhengma)).getText().toString().endsWith("秒后重新发送"));
        tap(bind.findViewById(R.id.btn_set_pass_next));
        // Binding succeeds only after the server reply. It then updates both user 3's store row
        // and the profile held in MyApp.myPersonUser.
        waitFor("phone bound", () -> bind.isFinishing());
        assertEquals("17712340000", user("id", "3").get("phone").getAsString());
        assertEquals("17712340000", MyApp.myPersonUser.getData().getPhone());
        tap(onScreen(course, "第3讲 函数与导数提高1"));
        // Once the phone is bound, the same tap no longer asks to bind and instead asks to buy the
        // whole course.
        assertEquals("请购买整套课程", lastToast());
    }

    /**
     * A photo of fine detail, over 100 KB even as a JPEG of the lowest quality.
     */
    private File largePhoto() throws IOException {
        // Black and white pixels from a fixed seed barely compress, so the file is large and
        // identical on every run.
        BufferedImage photo = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < 800; y++) {
            for (int x = 0; x < 800; x++) {
                photo.setRGB(x, y, random.nextBoolean() ? 0xffffff : 0);
            }
        }
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        ImageIO.write(photo, "png", file);
        return file;
    }

    private void tapAt(View root, float y) {
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, make a click at x = 100. idle then runs
        // what the click posted, such as the popup's dismissal.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, y, 0));
        idle();
    }

    private MyPersonInfo openProfile(MainActivity main) {
        tap(main.findViewById(R.id.tab_me));
        tap(main.findViewById(R.id.rela_login_regist));
        return next();
    }

    /**
     * A new start of the app process: the statics are gone and the application starts again.
     */
    private void restart() {
        // Only the login bean is reset here. onCreate must then restore the login from whatever
        // the app persisted.
        MyApp.loginUserBean = null;
        RuntimeEnvironment.getApplication().onCreate();
    }
}
