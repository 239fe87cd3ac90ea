/*
 * Logs the user out through MLogout and, on success, ends the session. It posts
 * SocketOnlineEvent(false) on the default EventBus, clears the userInfos preferences, closes
 * activities through ActivityManager, and opens LoginActivity with a logout extra. A failed
 * request is only logged, so the saved login data stays in place.
 */
package com.velsalia.www.zhanghome.presenter;

import android.content.Intent;

import com.velsalia.www.zhanghome.ActivityManager;
import com.velsalia.www.zhanghome.activity.LoginActivity;
import com.velsalia.www.zhanghome.activity.SettingsActivity;
import com.velsalia.www.zhanghome.eventbus.SocketOnlineEvent;
import com.velsalia.www.zhanghome.interfaces.ILogoutResult;
import com.velsalia.www.zhanghome.model.MLogout;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe 退出登录的Presenter
 */
public class PLogout implements ILogoutResult {

    private SettingsActivity activity;
    private MLogout mLogout;

    public PLogout(SettingsActivity activity) {
        this.activity = activity;
        mLogout = new MLogout(activity, this);
    }

    public void logout() {
        mLogout.logoutRequest();
    }

    @Override
    public void logoutFailed(String response) {
        LogUtils.e("退出登录失败", response);
    }

    @Override
    public void logoutSuccess(String response) {
        //断开socket连接
        EventBus.getDefault().post(new SocketOnlineEvent(false));
        //清除登录状态
        SPConfigUtils.clear(activity, "userInfos");
        //关闭所有的Activity
        ActivityManager.exit();
        Intent logoutInt = new Intent(activity, LoginActivity.class);
        // LoginActivity receives the boolean extra logout set to true with this launch.
        logoutInt.putExtra("logout", true);
        activity.startActivity(logoutInt);
        // The settings activity finishes after starting the login screen, so Back does not return
        // to it.
        activity.finish();
    }
}
