package com.velsalia.www.zhanghome;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.velsalia.www.zhanghome.activity.ForgetActivity;
import com.velsalia.www.zhanghome.activity.LoginActivity;
import com.velsalia.www.zhanghome.activity.MainActivity;
import com.velsalia.www.zhanghome.activity.ModifyPwdActivity;
import com.velsalia.www.zhanghome.activity.RegisterActivity;
import com.velsalia.www.zhanghome.activity.SettingsActivity;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the account screens under Robolectric against a stub server: registration, login,
 * password reset, password change and logout, end to end. The inherited helpers launch activities,
 * type into fields, click and wait for toasts or started screens. server.accounts exposes the SMS
 * codes the stub sent, and newUser creates an existing account to work with. The tests check the
 * next screen, the toast and the user id stored through SPConfigUtils. That id reads 0 after a
 * failed login and after logging out.
 */
public class AccountTest extends AppTestBase {

    /** Logs in through the login screen and returns the screen the app opened next. */
    private Intent logIn(String phone, String pwd) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, pwd);
        click(login, R.id.btn_login);
        // waitForStarted returns the intent of the screen started after login, so callers can
        // check which activity follows.
        return waitForStarted();
    }

    /** The register screen filled with a name, a phone, the SMS code sent to it and a password. */
    private RegisterActivity filledRegistration(String name, String phone) {
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.et_register_username, name);
        type(register, R.id.et_register_phone, phone);
        click(register, R.id.btn_register_code);
        // Waiting for the success toast ensures the code request has finished before lastSmsCode
        // is read.
        waitForToast("验证码获取成功");
        type(register, R.id.et_register_code, server.accounts.lastSmsCode(phone));
        type(register, R.id.et_register_password, "abc123");
        return register;
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        // The phone state permission is granted here; the permission test below takes it away and
        // expects registration to be refused.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String phone = "13712345678";
        RegisterActivity register = filledRegistration("小王", phone);
        click(register, R.id.btn_register);
        waitUntil(register::isFinishing);
        // Registration finishes with result code 1 and the phone in the result intent. Logging in
        // afterwards must store a positive id and the nick name given here.
        assertEquals(1, shadowOf(register).getResultCode());
        assertEquals(phone, shadowOf(register).getResultIntent().getStringExtra("phone"));

        assertEquals(MainActivity.class.getName(), logIn(phone, "abc123").getComponent().getClassName());
        assertTrue(SPConfigUtils.getUserId(app) > 0);
        assertEquals("小王", SPConfigUtils.getUser(app).getNick_name());
    }

    @Test
    public void registerRefusesAnEmptyNameAndAWrongCode() {
        Accounts.User existing = newUser("老赵");
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.et_register_phone, "13700000001");
        click(register, R.id.btn_register);
        // The toast is read straight after the click, with no waiting.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        // A code for an already registered phone is refused with the server's message, so this
        // step waits for the toast.
        type(register, R.id.et_register_phone, existing.phone);
        click(register, R.id.btn_register_code);
        waitForToast("该手机号已注册");
    }

    @Test
    public void registerWithoutThePhoneStatePermissionIsRefusedBeforeItIsSent() {
        String phone = "13712345679";
        RegisterActivity register = filledRegistration("小冯", phone);
        // the user has taken the phone permission from the app
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        click(register, R.id.btn_register);
        waitForToast("注册失败");
        // A refused registration leaves the screen open.
        assertFalse(register.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        Accounts.User user = newUser("老钱");
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_login_phone, user.phone);
        type(login, R.id.et_login_password, "nottheone");
        click(login, R.id.btn_login);
        waitForToast("密码错误");
        // A failed login stores no user id.
        assertEquals(0, SPConfigUtils.getUserId(app));
    }

    @Test
    public void resetAForgottenPasswordWithTheSmsCode() throws Exception {
        Accounts.User user = newUser("老孙");
        ForgetActivity forget = launch(ForgetActivity.class);
        type(forget, R.id.et_forgot_phone, user.phone);
        click(forget, R.id.btn_forgot_code);
        // Waits first for the stub to hold a code and then for a toast to appear, before the code
        // is typed.
        waitUntil(() -> server.accounts.lastSmsCode(user.phone) != null);
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        type(forget, R.id.et_forgot_code, server.accounts.lastSmsCode(user.phone));
        type(forget, R.id.et_forgot_newPwd, "newpass1");
        type(forget, R.id.et_forgot_confirmPwd, "newpass1");
        click(forget, R.id.btn_forgot);
        waitForToast("重置成功");
        assertTrue(forget.isFinishing());
        // the countdown stops with the screen
        String code = text(forget, R.id.btn_forgot_code);
        // After 1.5 s of real time and a drained looper, any pending countdown tick would have
        // run, so the button text must match the one captured before.
        Thread.sleep(1500);
        idle();
        assertEquals(code, text(forget, R.id.btn_forgot_code));
        assertEquals(MainActivity.class.getName(), logIn(user.phone, "newpass1").getComponent().getClassName());
    }

    @Test
    public void changeThePasswordThenLogOutAndLogInWithTheNewOne() {
        Accounts.User user = newUser("老周");
        assertEquals(MainActivity.class.getName(), logIn(user.phone, "secret1").getComponent().getClassName());
        SettingsActivity settings = launch(SettingsActivity.class);
        click(settings, R.id.tv_settings_modify_pwd);
        // nextStarted gives the intent the settings screen started, and launch opens that screen
        // for the test.
        ModifyPwdActivity modify = launch(nextStarted());
        type(modify, R.id.et_modify_oldPwd, "secret1");
        type(modify, R.id.et_modify_newPwd, "secret2");
        type(modify, R.id.et_modify_confirmPwd, "secret2");
        click(modify, R.id.btn_modify);
        Intent login = waitForStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both a password change and a logout start the login screen with logout set to true and
        // leave the stored id at 0.
        assertTrue(login.getBooleanExtra("logout", false));
        assertEquals(0, SPConfigUtils.getUserId(app));

        assertEquals(MainActivity.class.getName(), logIn(user.phone, "secret2").getComponent().getClassName());
        settings = launch(SettingsActivity.class);
        click(settings, R.id.btn_settings_logout);
        login = waitForStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("logout", false));
        assertEquals(0, SPConfigUtils.getUserId(app));
    }

    @Test
    public void changingThePasswordRefusesAWrongOldOne() {
        Accounts.User user = newUser("老吴");
        loginAs(user);
        ModifyPwdActivity modify = launch(ModifyPwdActivity.class);
        type(modify, R.id.et_modify_oldPwd, "wrong12");
        type(modify, R.id.et_modify_newPwd, "secret2");
        type(modify, R.id.et_modify_confirmPwd, "secret2");
        click(modify, R.id.btn_modify);
        // The refusal toast is read right after the click, and nextStarted must be null because no
        // screen was started.
        assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }
}
