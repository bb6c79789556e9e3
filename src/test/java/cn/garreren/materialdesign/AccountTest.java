/*
 * Robolectric tests that drive the real account screens by typing into fields and clicking
 * buttons, then wait for toast text and check the saved session in the "user" preferences or make
 * follow-up server calls with post. Tests that change the demo account's password post a change
 * back to "123456" at the end, since other tests still log in with it. Form tests check one rule
 * per step, so the step order also pins the order in which each screen reports its errors.
 */
package cn.garreren.materialdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.garreren.materialdesign.Activity.Setting.CompleteRegistration;
import cn.garreren.materialdesign.Activity.Setting.ForgetPassword;
import cn.garreren.materialdesign.Activity.Setting.Login;
import cn.garreren.materialdesign.Activity.Setting.ModifyPassword;
import cn.garreren.materialdesign.Activity.Setting.Register;
import cn.garreren.materialdesign.Constant.User;

/** Log in, log out, register, forgotten password, change password, and their form checks. */
public class AccountTest extends ShopTestBase {
    /**
     * Controller of the MainActivity last built by settings(), kept so a test can pause and resume
     * it around a child screen.
     */
    private ActivityController<MainActivity> main;

    /**
     * The preferences file where the tests look for the saved session keys.
     */
    private static SharedPreferences user() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** Opens the Settings tab and returns the activity. */
    private MainActivity settings() {
        // setup() runs the activity through to resumed, so it is on screen before the tab is
        // switched.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) main.get().findViewById(R.id.radio_main)).check(R.id.rb_sale);
        return main.get();
    }

    private Login openLogin() {
        MainActivity m = settings();
        // The logged-out label confirms there is no session before the login screen opens.
        assertEquals("点击登录", text(m, R.id.userName));
        click(m, R.id.setting_login);
        return next(m);
    }

    @Test
    public void forcedLogInSavesTheSessionAndShowsTheName() throws Exception {
        // Logs demo in directly first, so the form login below meets an account already signed in
        // elsewhere and must confirm forcing it.
        post("forceLogin", "userName", "demo", "passWord", "123456");
        Login login = openLogin();
        // main is paused while Login is in front and resumed after it finishes, so the header
        // checks see what MainActivity shows on return.
        main.pause();
        type(login, R.id.userName, "demo");
        type(login, R.id.passWord, "123456");
        click(login, R.id.login);
        waitForToast("该帐号已在其它设备登录");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the confirm dialog forces the login.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        // "100" is the demo account's id, the same id the password-reset posts use.
        assertEquals("100", user().getString(User.SP_USERID, ""));
        main.resume();
        assertEquals("demo", text(main.get(), R.id.userName));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.exitLogin).getVisibility());
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        logIn();
        MainActivity m = settings();
        assertEquals("demo", text(m, R.id.userName));
        click(m, R.id.exitLogin);
        waitForToast("已退出登录");
        assertEquals("点击登录", text(m, R.id.userName));
        assertEquals(View.GONE, m.findViewById(R.id.exitLogin).getVisibility());
        assertFalse(user().getBoolean(User.SP_ISLOGIN, true));
        assertEquals(2, post("findUserInfo", "userId", "100").getIntValue("resultcode"));
    }

    @Test
    public void registerWithTheMailedCodeThenLogIn() {
        Login login = openLogin();
        click(login, R.id.login_register);
        Register register = next(login);
        type(register, R.id.userName, "newuser");
        type(register, R.id.email, "new@example.com");
        click(register, R.id.register);
        waitForToast("验证码已发送到邮箱");
        CompleteRegistration complete = next(register);
        assertEquals("newuser", text(complete, R.id.userName));
        assertEquals("new@example.com", text(complete, R.id.userEmail));
        type(complete, R.id.passWord, "secret1");
        type(complete, R.id.confirmPassword, "secret1");
        // The code is taken from the test server for the address typed above, the same way the
        // reset test gets its code.
        type(complete, R.id.verCode, server.lastCode("new@example.com"));
        click(complete, R.id.complete);
        waitForToast("注册成功");
        // A successful registration opens Login, which is then used to sign in with the new
        // password.
        login = next(complete);
        type(login, R.id.userName, "newuser");
        type(login, R.id.passWord, "secret1");
        click(login, R.id.login);
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        assertEquals("newuser", user().getString(User.SP_USERNAME, ""));
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        Login login = openLogin();
        click(login, R.id.login_forget);
        ForgetPassword forget = next(login);
        type(forget, R.id.userName, "demo");
        click(forget, R.id.mailBack);
        waitForToast("验证码已发送到邮箱");
        type(forget, R.id.VerificationCode, server.lastCode("demo@example.com"));
        type(forget, R.id.newPassword, "abcdef");
        type(forget, R.id.confirmPassword, "abcdef");
        click(forget, R.id.submit);
        waitForToast("密码已重置，请登录");
        assertTrue(forget.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
        // Confirms the new password on the server directly, not only through the toast.
        JSONObject r = post("forceLogin", "userName", "demo", "passWord", "abcdef");
        assertEquals(200, r.getIntValue("resultcode"));
        // Restores demo's password; "original" must be the current one, "abcdef".
        post("updatePassword", "userId", "100", "original", "abcdef", "newPassword", "123456");
    }

    @Test
    public void passwordIsChangedWithTheOldOne() throws Exception {
        logIn();
        MainActivity m = settings();
        ListView list = m.findViewById(R.id.setting_list);
        // Row 1 of the settings list opens the password change; the row view exists because
        // setup() laid the list out.
        list.performItemClick(list.getChildAt(1), 1, 0);
        ModifyPassword modify = next(m);
        type(modify, R.id.OriginalPassword, "123456");
        type(modify, R.id.newPassword, "abcdef");
        type(modify, R.id.confirmPassword, "abcdef");
        click(modify, R.id.submit);
        waitForToast("密码修改成功");
        assertTrue(modify.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        assertEquals(200, post("forceLogin", "userName", "demo", "passWord", "abcdef").getIntValue("resultcode"));
        // Restores demo's password for the other tests.
        post("updatePassword", "userId", "100", "original", "abcdef", "newPassword", "123456");
    }

    @Test
    public void registerFormsShowTheirChecks() {
        // Starts Register directly with no intent extras, without going through MainActivity.
        Register register = start(Register.class, null);
        check(register, R.id.register, "用户名为空!");
        type(register, R.id.userName, "demo");
        type(register, R.id.email, "demo@example");
        // "demo@example" has no dot after the @ part, so it fails the format check.
        check(register, R.id.register, "请输入正确的邮箱格式!");
        type(register, R.id.email, "demo@example.com");
        click(register, R.id.register);
        // demo is already taken, so a valid form is rejected by the server.
        waitForToast("用户名已被注册");

        // CompleteRegistration takes the name and email as extras, as the flow test shows by
        // reading them back from its fields.
        Intent intent = new Intent().putExtra(User.USER_NAME, "other").putExtra(User.USER_EMAIL, "o@example.com");
        CompleteRegistration complete = start(CompleteRegistration.class, intent);
        // Five characters fail and six pass the length check, so six is the shortest accepted
        // password.
        type(complete, R.id.passWord, "12345");
        check(complete, R.id.complete, "密码需要大于六位");
        type(complete, R.id.passWord, "123456");
        type(complete, R.id.confirmPassword, "123457");
        check(complete, R.id.complete, "两次输入密码不一致");
        type(complete, R.id.confirmPassword, "123456");
        // A code of only spaces counts as empty.
        type(complete, R.id.verCode, "  ");
        check(complete, R.id.complete, "验证码为空");
        // A well-formed but wrong code passes the form and is rejected by the server.
        type(complete, R.id.verCode, "000000");
        click(complete, R.id.complete);
        waitForToast("验证码错误");
    }

    @Test
    public void passwordFormsShowTheirChecksAndNoSessionGoesToLogin() {
        ForgetPassword forget = start(ForgetPassword.class, null);
        // Each button checks its own fields: mailBack needs the user name, while submit checks
        // code, password, match and length in that order.
        check(forget, R.id.mailBack, "用户名为空");
        check(forget, R.id.submit, "验证码为空");
        type(forget, R.id.VerificationCode, "123456");
        check(forget, R.id.submit, "密码不能为空");
        type(forget, R.id.newPassword, "abcde");
        // The match check is reached while the confirm field is still empty.
        check(forget, R.id.submit, "两次输入的密码不一致");
        type(forget, R.id.confirmPassword, "abcde");
        // Matching five-character passwords reach the length check last.
        check(forget, R.id.submit, "请输入六位数以上的密码");

        // ModifyPassword checks original, new, confirm, match and length, in that order.
        ModifyPassword modify = start(ModifyPassword.class, null);
        check(modify, R.id.submit, "原始密码为空");
        type(modify, R.id.OriginalPassword, "123456");
        check(modify, R.id.submit, "新密码为空");
        type(modify, R.id.newPassword, "abcde");
        check(modify, R.id.submit, "确认密码为空");
        type(modify, R.id.confirmPassword, "abcdf");
        check(modify, R.id.submit, "两次输入的密码不一致");
        type(modify, R.id.confirmPassword, "abcde");
        check(modify, R.id.submit, "请输入六位数以上的密码");
        type(modify, R.id.newPassword, "abcdef");
        type(modify, R.id.confirmPassword, "abcdef");
        click(modify, R.id.submit);
        // Robolectric starts each test with fresh preferences, so a valid form ends at the
        // no-session message and a jump to Login.
        waitForToast("请先登录");
        assertEquals(Login.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
    }
}
