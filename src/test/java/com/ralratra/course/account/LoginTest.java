/*
 * Exercises each way into an account from the login screen: password, the QQ and WeChat buttons,
 * and SMS codes. Each test starts a fresh main screen and reaches the login screen through the 我的
 * tab. It checks the outcome through toasts, the static MyApp.loginUserBean and the rows in the
 * backend store. For new identities, the test answers the invitation-code dialog, so both the
 * registration and the inviting reward are checked in the store.
 */
package com.ralratra.course.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.ralratra.course.LoginAndRegist.LoginActivity;
import com.ralratra.course.LoginAndRegist.PhoneLoginActivity;
import com.ralratra.course.MainActivity;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Login: password, QQ/WeChat, SMS.
 */
public class LoginTest extends AccountSteps {

    @Test
    public void passwordLoginOpensTheMainScreenLoggedIn() {
        // passwordLogin waits for MainActivity to start and returns it, so the login screen must
        // already be finishing by then.
        LoginActivity login = openLogin(launch());
        MainActivity main = passwordLogin(login, PHONE, PASSWORD);
        assertTrue(login.isFinishing());
        assertEquals(PHONE, loggedInPhone());
        tap(main.findViewById(R.id.tab_me));
        waitForText(main, "小明");
    }

    @Test
    public void passwordLoginRefusesEmptyMalformedOrWrongInput() {
        LoginActivity login = openLogin(launch());
        // The empty-field and phone-format checks answer with a toast at once, before any request.
        // The wrong password and the unknown phone are refused only after the server replies, so
        // those toasts are polled.
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入手机号或密码", lastToast());
        // Ten digits, one short of a mobile number, so the format check fails even with a valid
        // password.
        type(login, R.id.edi_login_phone, "1380013800");
        type(login, R.id.login_edi_pwd, PASSWORD);
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入正确的手机号", lastToast());
        type(login, R.id.edi_login_phone, PHONE);
        type(login, R.id.login_edi_pwd, "654321");
        tap(login.findViewById(R.id.btn_login));
        waitFor("refusal", () -> "密码错误".equals(lastToast()));
        // The password field keeps the wrong password, and only the phone changes to one that no
        // seed user has.
        type(login, R.id.edi_login_phone, "17712340000");
        tap(login.findViewById(R.id.btn_login));
        waitFor("refusal", () -> "该手机号未注册".equals(lastToast()));
        // After all four refusals, the screen stays open and no user is kept.
        assertFalse(login.isFinishing());
        assertNull(MyApp.loginUserBean);
    }

    @Test
    public void qqUserWithAnAccountLogsStraightIn() {
        LoginActivity login = openLogin(launch());
        // The QQ identity already belongs to seed user 3, so no dialog appears and the main screen
        // starts directly.
        tap(login.findViewById(R.id.iv_qq_login));
        waitForStart(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("QQ用户", MyApp.loginUserBean.getData().getUser().getNickname());
        assertEquals(3, MyApp.loginUserBean.getData().getUser().getId());
    }

    @Test
    public void newWeChatUserIsRegisteredWithTheInvitationCodeAndLoggedIn() {
        LoginActivity login = openLogin(launch());
        tap(login.findViewById(R.id.iv_wx_login));
        // A WeChat identity with no account first shows a dialog asking for an optional invitation
        // code. The dialog appears only after the server's reply, so it is polled.
        waitFor("new-user dialog", () -> dialogShown());
        AlertDialog dialog = dialog("新用户登录", "INV1002");
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForStart(MainActivity.class);
        assertEquals("注册成功", lastToast());
        // The new user is looked up by its WeChat uid. The invitation code links it to user 2 in
        // the invitations table.
        JsonObject user = user("wx_uid", "wx-uid-2001");
        assertNotNull(user);
        assertTrue(user.get("bind_weixin").getAsBoolean());
        assertEquals(user.get("id").getAsInt(), MyApp.loginUserBean.getData().getUser().getId());
        JsonObject invitation = backend.store().find("invitations", "invitee_id", user.get("id").getAsString());
        assertEquals(2, invitation.get("user_id").getAsInt());
        // nextId minus one is the coupon inserted last, which must be user 2's reward for the
        // invitation.
        JsonObject reward = backend.store().byId("coupons", backend.store().nextId("coupons") - 1);
        assertEquals(2, reward.get("user_id").getAsInt());
        assertEquals("邀请好友奖励", reward.get("source_desp").getAsString());
    }

    @Test
    public void smsLoginOfAKnownPhone() {
        LoginActivity login = openLogin(launch());
        tap(login.findViewById(R.id.phone_login));
        PhoneLoginActivity sms = next();
        type(sms, R.id.phone_login, PHONE);
        // Requesting a code starts a countdown that replaces the button's own label.
        tap(sms.findViewById(R.id.btn_get_yanzhengma));
        Button getCode = sms.findViewById(R.id.btn_get_yanzhengma);
        assertTrue(getCode.getText().toString(), getCode.getText().toString().endsWith("秒后重新发送"));
        // A two-digit code is refused after the request, so the toast is polled. The next code is
        // accepted and finishes the SMS screen.
        type(sms, R.id.edi_phone_code, "12");
        tap(sms.findViewById(R.id.btn_phone_login));
        waitFor("refusal", () -> "验证码错误".equals(lastToast()));
        type(sms, R.id.edi_phone_code, "4821");
        tap(sms.findViewById(R.id.btn_phone_login));
        waitForStart(MainActivity.class);
        assertTrue(sms.isFinishing());
        assertEquals(PHONE, loggedInPhone());
    }

    @Test
    public void smsLoginOfANewPhoneAsksForTheInvitationCodeOrRegistersOnCancel() {
        LoginActivity login = openLogin(launch());
        tap(login.findViewById(R.id.phone_login));
        PhoneLoginActivity sms = next();
        type(sms, R.id.phone_login, "19912345678");
        tap(sms.findViewById(R.id.btn_get_yanzhengma));
        assertTrue(((Button) sms.findViewById(R.id.btn_get_yanzhengma)).getText().toString().endsWith("秒后重新发送"));
        type(sms, R.id.edi_phone_code, "1234");
        tap(sms.findViewById(R.id.btn_phone_login));
        waitFor("new-user dialog", () -> dialogShown());
        // An empty code is refused with an immediate toast, and no user row is written for the
        // phone.
        tap(dialog("新用户登录", "").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("请填写邀请码", lastToast());
        assertNull(user("phone", "19912345678"));
        tap(sms.findViewById(R.id.btn_phone_login));
        waitFor("new-user dialog again", () -> dialogShown());
        // A null input leaves the dialog's field untouched. Cancelling registers the phone without
        // a code and logs it in.
        tap(dialog("新用户登录", null).getButton(DialogInterface.BUTTON_NEGATIVE));
        waitForStart(MainActivity.class);
        assertEquals("19912345678", loggedInPhone());
        assertNotNull(user("phone", "19912345678"));
    }

    /**
     * A dialog from an earlier step may still be the latest one, so it must also be showing to
     * count.
     */
    private boolean dialogShown() {
        AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing();
    }
}
