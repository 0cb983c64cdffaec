/*
 * Walks through password, SMS-code and registration logins, password reset and the account
 * settings screens. It checks both the toasts the screens show and the state held by the test
 * server and MMkvUtils. ME is the number the tests log in with, using password 123456, and NEW is
 * the number used for registration and as the replacement phone. Where a screen hands work to a
 * child activity, the test takes the started intent, starts that activity with it, and passes the
 * child's result back to the parent with receiveResult.
 */
package com.garrario.onegametrade.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garrario.onegametrade.AppTest;
import com.garrario.onegametrade.R;
import com.garrario.onegametrade.login.activity.ForgetPassActivity;
import com.garrario.onegametrade.login.activity.LoginActivity;
import com.garrario.onegametrade.login.activity.PhoneCodeLoginActivity;
import com.garrario.onegametrade.login.activity.RegisterActivity;
import com.garrario.onegametrade.main.Mainactivity;
import com.garrario.onegametrade.me.activity.BindPhoneActivity;
import com.garrario.onegametrade.me.activity.CertificationActivity;
import com.garrario.onegametrade.me.activity.ChangePassActivity;
import com.garrario.onegametrade.me.activity.ChangePhoneActivity;
import com.garrario.onegametrade.me.activity.MyCardActivity;
import com.garrario.onegametrade.me.activity.UserCenterActivity;
import com.garrario.onegametrade.utils.MMkvUtils;

import org.junit.Test;

/** Login screens and the account settings behind "mine". */
public class AccountJobsTest extends AppTest {
    private static final String ME = "13800000001";
    private static final String NEW = "13700000003";

    private static void tap(Activity activity, String label) {
        click(text(activity, label));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for an SMS code on this screen and types in the one the stand-in sent. */
    private static void smsCode(Activity activity, String mobile, int codeField) {
        click(activity, R.id.tv_get_code);
        assertEquals("验证码发送成功", toast());
        // The code is read from the server only after the success toast is checked, so a send that
        // failed stops the test at that assertion.
        type(activity, codeField, server.lastSmsCode(mobile));
    }

    /** Logs in through the login screen; its LOGIN event makes the screens after it load the user centre. */
    private static LoginActivity signIn(String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, ME);
        type(login, R.id.et_pass, password);
        tap(login, "登录");
        return login;
    }

    @Test
    public void passwordLoginChecksPhoneAndPassword() {
        LoginActivity login = signIn("654321");
        assertEquals("密码错误", toast());
        assertFalse(MMkvUtils.isLogin());
        // The 10-digit "1380000000" is one digit short of an 11-digit mobile number. It must be
        // rejected by the phone check, whatever the password.
        type(login, R.id.et_phone, "1380000000");
        tap(login, "登录");
        assertEquals("请输入正确的手机号", toast());
        login = signIn("123456");
        assertEquals("登录成功", toast());
        assertTrue(MMkvUtils.isLogin() && login.isFinishing());
    }

    @Test
    public void smsLoginTakesOnlyTheIssuedCode() {
        Mainactivity main = start(Mainactivity.class);
        // Opening the mine tab first puts its header on screen, so the last assertion can see the
        // phone number once the login lands.
        click(main, R.id.tab_main_page_3);
        LoginActivity login = start(LoginActivity.class);
        tap(login, "验证码登录");
        Intent intent = nextIntent(PhoneCodeLoginActivity.class);
        PhoneCodeLoginActivity sms = start(PhoneCodeLoginActivity.class, intent);
        type(sms, R.id.et_phone, ME);
        smsCode(sms, ME, R.id.et_code);
        String code = server.lastSmsCode(ME);
        // Picks a code that cannot equal the issued one: 111111 if the issued code is 000000, and
        // 000000 otherwise.
        type(sms, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        tap(sms, "登录");
        assertFalse(MMkvUtils.isLogin());
        type(sms, R.id.et_code, code);
        tap(sms, "登录");
        assertTrue(MMkvUtils.isLogin());
        // The two activities were started separately, so the SMS screen's RESULT_OK is handed to
        // the login screen by hand, and that is what finishes it.
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertTrue(screen(main), shows(main, "手机：" + ME));
    }

    @Test
    public void registerNeedsTheAgreementAndLogsTheNewUserIn() {
        tap(start(LoginActivity.class), "注册账号");
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.et_phone, NEW);
        smsCode(register, NEW, R.id.et_code);
        type(register, R.id.et_pass, "pass1234");
        tap(register, "注册");
        // Registration is refused until the agreement box is ticked, even with a valid code and
        // password.
        assertTrue(toast().startsWith("请阅读并同意"));
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        tap(register, "注册");
        assertEquals("注册成功", toast());
        // checkPassword confirms the server stored the password typed at registration.
        assertTrue(MMkvUtils.isLogin() && server.checkPassword(NEW, "pass1234"));
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        tap(start(LoginActivity.class), "忘记密码");
        ForgetPassActivity forget = next(ForgetPassActivity.class);
        type(forget, R.id.et_phone, ME);
        smsCode(forget, ME, R.id.et_code);
        type(forget, R.id.et_pass, "888888");
        // The mismatched confirmation, 888888 against 888889, must be caught on the screen before
        // the server is changed.
        type(forget, R.id.et_pass_again, "888889");
        click(forget, R.id.tv_confirm);
        assertEquals("两次输入的密码不一致", toast());
        type(forget, R.id.et_pass_again, "888888");
        click(forget, R.id.tv_confirm);
        assertEquals("操作成功", toast());
        assertTrue(forget.isFinishing() && server.checkPassword(ME, "888888"));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogoutForgetsTheUser() {
        signIn("123456");
        Mainactivity main = start(Mainactivity.class);
        click(main, R.id.tab_main_page_3);
        click(main, R.id.lin_user);
        UserCenterActivity settings = next(UserCenterActivity.class);
        // Only the started intents are checked, so every row is clicked on the same settings
        // screen.
        click(settings, R.id.tv_certification);
        nextIntent(CertificationActivity.class);
        click(settings, R.id.tv_changeNumber);
        nextIntent(ChangePhoneActivity.class);
        click(settings, R.id.tv_changePass);
        nextIntent(ChangePassActivity.class);
        // Logout must clear the session, close settings and put the mine header back to its
        // logged-out text.
        click(settings, R.id.tv_logout);
        assertFalse(MMkvUtils.isLogin());
        assertTrue(settings.isFinishing() && shows(main, "登录/注册"));
    }

    @Test
    public void certificationChecksTheIdAndThenShowsItReadOnly() {
        signIn("123456");
        UserCenterActivity settings = start(UserCenterActivity.class);
        click(settings, R.id.tv_certification);
        CertificationActivity cert = next(CertificationActivity.class);
        type(cert, R.id.edit_real_name, "李四");
        // The two ID numbers differ in only four digits. The first must be refused with the format
        // toast, and the second accepted.
        type(cert, R.id.edit_id_card_number, "11010119901301123X");
        click(cert, R.id.btn_commit);
        assertEquals("身份证号码格式不正确", toast());
        type(cert, R.id.edit_id_card_number, "11010119900307123X");
        click(cert, R.id.btn_commit);
        assertEquals("实名认证成功", toast());
        assertTrue(cert.isFinishing());
        // Reopened after success, the screen must show the saved name and hide the submit button.
        click(settings, R.id.tv_certification);
        cert = next(CertificationActivity.class);
        assertEquals("李四", ((TextView) cert.findViewById(R.id.edit_real_name)).getText().toString());
        assertEquals(View.GONE, cert.findViewById(R.id.btn_commit).getVisibility());
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        signIn("123456");
        ChangePassActivity change = start(ChangePassActivity.class);
        // The new-password match is checked before the old password, so the mismatch toast comes
        // first even though the old password is also wrong.
        type(change, R.id.et_old_pass, "000000");
        type(change, R.id.et_new_pass, "654321");
        type(change, R.id.et_pass_again, "654320");
        click(change, R.id.btn_commit);
        assertEquals("两次密码输入不正确", toast());
        type(change, R.id.et_pass_again, "654321");
        click(change, R.id.btn_commit);
        assertEquals("原密码错误", toast());
        type(change, R.id.et_old_pass, "123456");
        click(change, R.id.btn_commit);
        assertEquals("修改密码成功", toast());
        assertTrue(change.isFinishing() && server.checkPassword(ME, "654321"));
    }

    @Test
    public void changePhoneVerifiesTheOldNumberThenBindsTheNewOne() {
        signIn("123456");
        click(start(UserCenterActivity.class), R.id.tv_changeNumber);
        ChangePhoneActivity old = next(ChangePhoneActivity.class);
        // The prompt masks the middle four digits, so 13800000001 is shown as 138****0001.
        assertTrue(shows(old, "请输入138****0001收到的短信验证码"));
        smsCode(old, ME, R.id.code);
        click(old, R.id.next_step);
        Intent intent = nextIntent(BindPhoneActivity.class);
        BindPhoneActivity bind = start(BindPhoneActivity.class, intent);
        type(bind, R.id.phone, NEW);
        smsCode(bind, NEW, R.id.code);
        click(bind, R.id.finish_step);
        assertEquals("修改手机成功", toast());
        // The points move with the account: the server holds none under the old number and 30
        // under the new one.
        assertNull(server.points(ME));
        assertEquals(30, (int) server.points(NEW));
        // The bind screen's result code is passed back to the first step by hand, and that result
        // is what finishes the old-number screen.
        shadowOf(old).receiveResult(intent, shadowOf(bind).getResultCode(), null);
        assertTrue(old.isFinishing());
    }

    @Test
    public void expiredSessionOpensLogin() {
        signIn("123456");
        // The server drops ME's sessions while the app still holds one. The next screen that makes
        // a request must then open login and clear the local login flag.
        server.expireSessions(ME);
        start(MyCardActivity.class);
        nextIntent(LoginActivity.class);
        assertFalse(MMkvUtils.isLogin());
    }
}
