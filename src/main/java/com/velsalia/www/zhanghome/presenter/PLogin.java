/*
 * Logs in with two requests: a system token first, then the credentials sent with that token.
 * login stores the phone and password and asks MLogin for the token. getSysTokenSuccess keeps the
 * token and posts TOKEN_SUCCESS, and the handler then sends loginRequest, whose result arrives
 * through loginSuccess or loginFailed. On success the user, user_id, user_image and password are
 * saved to the userInfos preferences, ActivityManager.exit runs, MainActivity starts and the login
 * activity finishes.
 */
package com.velsalia.www.zhanghome.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.ActivityManager;
import com.velsalia.www.zhanghome.activity.LoginActivity;
import com.velsalia.www.zhanghome.activity.MainActivity;
import com.velsalia.www.zhanghome.bean.User;
import com.velsalia.www.zhanghome.interfaces.ILoginResult;
import com.velsalia.www.zhanghome.model.MLogin;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;

/**
 * Describe 登录页面Presenter
 */
public class PLogin implements ILoginResult {

    private LoginActivity activity;
    private LoginHandler handler;
    private MLogin mLogin;

    private static final int TOKEN_FAILED = 1;
    private static final int TOKEN_SUCCESS = 2;
    private static final int LOGIN_FAILED = 4;
    private static final int LOGIN_SUCCESS = 5;

    /**
     * These fields carry token, phone and password from the first request to the second, so login
     * must run before the token callback arrives, or they are null.
     */
    private String auth_token;
    private String originalPwd;
    private String phone;

    private User user;

    public PLogin(LoginActivity activity) {
        this.activity = activity;
        mLogin = new MLogin(activity, this);
        handler = new LoginHandler(this);
    }

    public void login(String phone, String pwd) {
        originalPwd = pwd;
        this.phone = phone;
        mLogin.sys_tokenRequest();
    }

    /**
     * Describe 获取Token失败
     *
     * @Param [message]
     * @Return void
     */
    @Override
    public void getSysTokenFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, TOKEN_FAILED));
    }

    /**
     * Describe 获取Token成功
     *
     * @Param [auth_token]
     * @Return void
     */
    @Override
    public void getSysTokenSuccess(String auth_token) {
        this.auth_token = auth_token;
        handler.sendEmptyMessage(TOKEN_SUCCESS);
    }

    /**
     * Describe 登录失败
     *
     * @Param [message]
     * @Return void
     */
    @Override
    public void loginFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, LOGIN_FAILED));
    }

    /**
     * Describe 登录成功
     *
     * @Param [user]
     * @Return void
     */
    @Override
    public void loginSuccess(User user) {
        this.user = user;
        handler.sendEmptyMessage(LOGIN_SUCCESS);
    }

    public static class LoginHandler extends Handler {
        private WeakReference<PLogin> w;

        public LoginHandler(PLogin pLogin) {
            w = new WeakReference<PLogin>(pLogin);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TOKEN_FAILED:
                    ToastUtils.toastShort(w.get().activity, (String) msg.obj);
                    break;
                case TOKEN_SUCCESS:
                    // The second request is sent from the handler, so it starts on the thread that
                    // created the presenter.
                    w.get().mLogin.loginRequest(w.get().auth_token, w.get().phone, w.get().originalPwd);
                    break;
                case LOGIN_FAILED:
                    ToastUtils.toastShort(w.get().activity, (String) msg.obj);
                    break;
                case LOGIN_SUCCESS:
                    ToastUtils.toastShort(w.get().activity, "登录成功");
                    User user = w.get().user;
                    if (user != null) {
                        LogUtils.i("登录用户", user.toString());
                        SPConfigUtils.put(w.get().activity, "user_id", user.getUser_id(), "userInfos");
                        SPConfigUtils.put(w.get().activity, "user_image", user.getUser_image(), "userInfos");
                        // The stored password is read from the password field at this moment, not
                        // from originalPwd.
                        SPConfigUtils.put(w.get().activity, "password", w.get().activity.et_login_password.getText().toString(), "userInfos");
                        // The phone is set on the user before saveUser so that the saved user
                        // includes the number used to log in.
                        user.setPhone(w.get().phone);
                        SPConfigUtils.saveUser(w.get().activity, user);
                        LogUtils.i("登录用户id", SPConfigUtils.getUserId(w.get().activity));
                    }
                    // Navigation happens whether or not a user came back; a null user only skips
                    // the saving above.
                    ActivityManager.exit();
                    w.get().activity.startActivity(new Intent(w.get().activity, MainActivity.class));
                    w.get().activity.finish();
                    break;
                default:
                    break;
            }
        }
    }
}
