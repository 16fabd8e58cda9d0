package com.ralratra.course.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralratra.course.AppTest;
import com.ralratra.course.MainActivity;
import com.ralratra.course.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the me-tab tests do as a user: log in from 我的, open a row's screen, find a list row by its text.
 */
abstract class MeSteps extends AppTest {

    /**
     * Logs in with the password on the login screen that 我的 opens, and returns the main screen on its 我的 tab.
     */
    MainActivity loginAndOpenMe(String phone, String password) {
        MainActivity main = login(phone, password);
        tap(main.findViewById(R.id.tab_me));
        return main;
    }

    MainActivity loginAndOpenMe() {
        return loginAndOpenMe("13800138000", "123456");
    }

    /**
     * Taps a view of the screen and builds the screen that it opens.
     */
    <T extends Activity> T open(Activity activity, int id) {
        tap(activity.findViewById(id));
        return next();
    }

    /**
     * The activity the app asked for last, not consumed.
     */
    Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /**
     * Takes the activity the app asked for last and checks its class and that one of its extras holds the value.
     */
    void assertStarted(Class<?> type, String extra) {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (extra != null) {
            boolean found = false;
            for (String key : intent.getExtras().keySet()) {
                found |= extra.equals(String.valueOf(intent.getExtras().get(key)));
            }
            assertEquals("an extra " + extra + " in " + intent.getExtras(), true, found);
        }
    }

    /**
     * The row of a list (or any child of the group) that shows the text.
     */
    View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Answers 确定 on the dialog shown last, after checking its title.
     */
    void confirm(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(lastToast()));
    }

    JsonObject order(String id) {
        return backend.store().find("orders", "id", id);
    }

    double balance(int userId) {
        return backend.store().byId("users", userId).get("ideal_money").getAsDouble();
    }
}
