package com.ralratra.course.account;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ScrollView;

import com.google.gson.JsonObject;
import com.ralratra.course.AppTest;
import com.ralratra.course.LoginAndRegist.LoginActivity;
import com.ralratra.course.MainActivity;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;

import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account tests do as a user: open the login screen from 我的, type, wait for the next screen.
 */
abstract class AccountSteps extends AppTest {

    /** Seed user 1 and its password. */
    static final String PHONE = "13800138000";
    static final String PASSWORD = "123456";

    /**
     * The login screen, as 我的 → 登录/注册 opens it on a fresh start.
     */
    LoginActivity openLogin(MainActivity main) {
        tap(main.findViewById(R.id.tab_me));
        tap(main.findViewById(R.id.rela_login_regist));
        return next();
    }

    /**
     * Password login on the login screen, ending on the main screen.
     */
    MainActivity passwordLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.edi_login_phone, phone);
        type(login, R.id.login_edi_pwd, password);
        tap(login.findViewById(R.id.btn_login));
        waitForStart(MainActivity.class);
        return next();
    }

    JsonObject user(String field, String value) {
        return backend.store().find("users", field, value);
    }

    String loggedInPhone() {
        assertNotNull("logged in", MyApp.loginUserBean);
        return MyApp.loginUserBean.getData().getUser().getPhone();
    }

    /**
     * The dialog shown last, after checking its title; its input gets the text (when not null).
     */
    AlertDialog dialog(String title, String input) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog", dialog);
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        if (input != null) {
            EditText edit = find(dialog.getWindow().getDecorView(), v -> v instanceof EditText);
            assertEquals("请输入邀请码,非必填", edit.getHint().toString());
            edit.setText(input);
        }
        return dialog;
    }

    /**
     * The view with the id in any shown window (popups included), or null.
     */
    View windowView(int id) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Scrolls the screen down to the view, as the user does to reach it.
     */
    void scrollTo(View view) {
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof ScrollView) {
                ((ScrollView) parent).scrollTo(0, view.getBottom());
            }
        }
    }
}
