/*
 * Drives registration from the login screen, including the agreement screen, the required
 * checkbox, input refusals and a special invitation code. A teacher's popup then shows on the new
 * account's first login, but not at a later login. The file also covers resetting a forgotten
 * password, which goes through a phone-and-code screen to a reset screen and then back to a fresh
 * login screen. Outcomes are read from toasts, the static MyApp.loginUserBean and the backend
 * store's user rows.
 */
package com.ralratra.course.account;

import android.widget.Button;
import android.widget.TextView;

import com.ralratra.course.LoginAndRegist.ForgetPassWord;
import com.ralratra.course.LoginAndRegist.LoginActivity;
import com.ralratra.course.LoginAndRegist.RegistActivity;
import com.ralratra.course.LoginAndRegist.SetPassword;
import com.ralratra.course.LoginAndRegist.UserXieYiActivity;
import com.ralratra.course.MainActivity;
import com.ralratra.course.MyApp;
import com.ralratra.course.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Register (agreement, special invitation) and the forgotten-password reset.
 */
public class RegisterTest extends AccountSteps {

    @Test
    public void registerThenLoginShowsTheSpecialInvitation() {
        MainActivity main = launch();
        LoginActivity login = openLogin(main);
        // The login screen's title right text opens registration.
        tap(login.findViewById(R.id.title_right_text));
        RegistActivity regist = next();
        tap(regist.findViewById(R.id.regis_user_xieyi));
        UserXieYiActivity agreement = next();
        // The agreement screen is checked on top, and the test then keeps typing into the
        // registration screen beneath it.
        assertTrue(screen(agreement).contains("优易课用户协议"));

        type(regist, R.id.regis_edi_phone, "13700137000");
        tap(regist.findViewById(R.id.btn_get_yanzhengma));
        type(regist, R.id.regis_edi_yanzhengma, "1234");
        type(regist, R.id.regis_edi_name, "小李");
        type(regist, R.id.regis_edi_pwd, "abc999");
        type(regist, R.id.invite_code, "WANG2024");
        // Every field is filled, but the agreement box is unchecked, so the refusal comes at once
        // with no request.
        tap(regist.findViewById(R.id.btn_regis));
        assertEquals("请勾选协议", lastToast());
        tap(regist.findViewById(R.id.is_select));
        tap(regist.findViewById(R.id.btn_regis));
        // Registering returns to a new login screen instead of logging in, so still no user is
        // held.
        waitForStart(LoginActivity.class);
        assertTrue(regist.isFinishing());
        assertNull(MyApp.loginUserBean);

        // next() takes that new login screen. The first login of the account registered with the
        // teacher's code then shows the popup naming that teacher and course.
        main = passwordLogin(next(), "13700137000", "abc999");
        assertEquals("小李", MyApp.loginUserBean.getData().getUser().getNickname());
        // MyFragment of the first main screen shows the special invitation
        waitFor("special invitation popup", () -> windowView(R.id.tv_code_teacher_name) != null);
        assertEquals("王老师", ((TextView) windowView(R.id.tv_code_teacher_name)).getText().toString());
        assertEquals("函数与导数", ((TextView) windowView(R.id.tv_code_course_name)).getText().toString());
        // The acknowledge button closes the popup.
        tap(windowView(R.id.tv_known));
        assertNull(windowView(R.id.tv_code_teacher_name));

        // not again at a later login, of any account
        tap(main.findViewById(R.id.tab_me));
        // Logs out through the profile screen, so another account can log in next.
        tap(main.findViewById(R.id.rela_login_regist));
        tap(next().findViewById(R.id.tv_cancle_login));
        passwordLogin(openLogin(launch()), PHONE, PASSWORD);
        // Lets any late popup appear before asserting that none did.
        idle();
        assertNull(windowView(R.id.tv_code_teacher_name));
    }

    @Test
    public void registerRefusesBadInput() {
        RegistActivity regist = openRegister();
        // An 11-digit number starting with 12 fails the format check, so no code is sent and the
        // button keeps its label instead of counting down.
        type(regist, R.id.regis_edi_phone, "12712340000");
        tap(regist.findViewById(R.id.btn_get_yanzhengma));
        assertEquals("请输入正确的手机号", lastToast());
        assertEquals("获取验证码", ((Button) regist.findViewById(R.id.btn_get_yanzhengma)).getText().toString());
        // The phone is checked before the nickname, and each failing check stops with its own
        // toast.
        tap(regist.findViewById(R.id.btn_regis));
        assertEquals("请检查您的手机号", lastToast());
        type(regist, R.id.regis_edi_phone, PHONE);
        tap(regist.findViewById(R.id.btn_regis));
        assertEquals("请输入您的昵称", lastToast());
        type(regist, R.id.regis_edi_name, "小李");
        type(regist, R.id.regis_edi_pwd, "abc999");
        type(regist, R.id.regis_edi_yanzhengma, "1234");
        tap(regist.findViewById(R.id.is_select));
        tap(regist.findViewById(R.id.btn_regis));
        // The seed user's phone passes every client check, but the server reports it is already
        // registered.
        waitFor("used phone", () -> "该手机号已注册".equals(lastToast()));
        type(regist, R.id.regis_edi_phone, "17712340000");
        tap(regist.findViewById(R.id.btn_get_yanzhengma));
        assertTrue(((Button) regist.findViewById(R.id.btn_get_yanzhengma)).getText().toString().endsWith("秒后重新发送"));
        // A free phone with an unknown invitation code is refused by the server, and no user row
        // is written for it.
        type(regist, R.id.invite_code, "NOPE");
        tap(regist.findViewById(R.id.btn_regis));
        waitFor("unknown code", () -> "邀请码不存在".equals(lastToast()));
        assertFalse(regist.isFinishing());
        assertNull(user("phone", "17712340000"));
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        LoginActivity login = openLogin(launch());
        // The forgot-password link opens SetPassword, which takes a phone and code before moving
        // on to ForgetPassWord.
        tap(login.findViewById(R.id.tv_foeger_password));
        SetPassword verify = next();
        type(verify, R.id.edi_phone, PHONE);
        tap(verify.findViewById(R.id.btn_get_yanzhengma));
        type(verify, R.id.edi_code, "1234");
        tap(verify.findViewById(R.id.btn_set_pass_next));
        waitForStart(ForgetPassWord.class);
        ForgetPassWord reset = next();
        // The reset screen has its own phone field, and an unregistered number entered there is
        // refused by the server.
        type(reset, R.id.edi_set_phone, "18112345678");
        type(reset, R.id.edi_again_pwd, "new789");
        tap(reset.findViewById(R.id.btn_set_pwd));
        waitFor("unknown phone", () -> "该手机号未注册".equals(lastToast()));
        type(reset, R.id.edi_set_phone, PHONE);
        type(reset, R.id.edi_again_pwd, "new789");
        tap(reset.findViewById(R.id.btn_set_pwd));
        waitForStart(LoginActivity.class);
        login = next();
        type(login, R.id.edi_login_phone, PHONE);
        // After the reset, the old password is refused, and passwordLogin then logs in with the
        // new one.
        type(login, R.id.login_edi_pwd, PASSWORD);
        tap(login.findViewById(R.id.btn_login));
        waitFor("old password refused", () -> "密码错误".equals(lastToast()));
        passwordLogin(login, PHONE, "new789");
        assertEquals(PHONE, loggedInPhone());
    }

    @Test
    public void passwordResetNeedsARegisteredPhone() {
        LoginActivity login = openLogin(launch());
        tap(login.findViewById(R.id.tv_foeger_password));
        SetPassword verify = next();
        // An unregistered phone still gets a code sent, as the countdown shows. It is only refused
        // at the next step, and the verify screen stays open.
        type(verify, R.id.edi_phone, "18112345678");
        tap(verify.findViewById(R.id.btn_get_yanzhengma));
        assertTrue(((Button) verify.findViewById(R.id.btn_get_yanzhengma)).getText().toString().endsWith("秒后重新发送"));
        type(verify, R.id.edi_code, "1234");
        tap(verify.findViewById(R.id.btn_set_pass_next));
        waitFor("refusal", () -> "该手机号未注册".equals(lastToast()));
        assertFalse(verify.isFinishing());
    }

    private RegistActivity openRegister() {
        LoginActivity login = openLogin(launch());
        tap(login.findViewById(R.id.title_right_text));
        return next();
    }
}
