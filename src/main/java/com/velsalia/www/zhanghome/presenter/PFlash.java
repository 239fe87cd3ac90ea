/*
 * Re-authenticates the saved user at launch and tells the splash view whether it worked. reLogin
 * sends the stored user id with the push client id from PushManager, and MFlash answers through
 * reLoginSuccess or reLoginFailed. Those callbacks keep the user and post to FlashHandler. On
 * success the handler writes user_id, user_image and the whole user to the userInfos preferences
 * before calling updateView(true); on failure it calls updateView(false).
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.igexin.sdk.PushManager;
import com.velsalia.www.zhanghome.bean.User;
import com.velsalia.www.zhanghome.interfaces.IFlashResult;
import com.velsalia.www.zhanghome.interfaces.IFlashView;
import com.velsalia.www.zhanghome.model.MFlash;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe 启动页面Presenter
 */
public class PFlash implements IFlashResult {

    private IFlashView iFlashView;
    private FlashHandler handler;
    private MFlash mFlash;
    private Activity activity;
    private static final int FAILED = 101;
    private static final int SUCCESS = 102;
    private User user;

    public PFlash(IFlashView iFlashView) {
        this.iFlashView = iFlashView;
        // The view passed in must itself be an Activity; otherwise this cast throws
        // ClassCastException.
        activity = (Activity) iFlashView;
        this.mFlash = new MFlash(activity, this);
        handler = new FlashHandler(this);
    }

    public void reLogin() {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", SPConfigUtils.getUserId(activity));
            // push_app and push_product are always sent as the fixed value "B".
            params.put("push_app", "B");
            params.put("push_product", "B");
            params.put("push_token", PushManager.getInstance().getClientid(activity));
            mFlash.reLoginRequest(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reLoginSuccess(User user) {
        // The user is parked in a field because the empty SUCCESS message carries no object; the
        // handler reads it back from here.
        this.user = user;
        handler.sendEmptyMessage(SUCCESS);
    }

    @Override
    public void reLoginFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, FAILED));
    }

    private static class FlashHandler extends Handler {

        private WeakReference<PFlash> w;

        public FlashHandler(PFlash pFlash) {
            w = new WeakReference<PFlash>(pFlash);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    User user = w.get().user;
                    // With a null user on SUCCESS nothing is saved and updateView is not called,
                    // so the view receives neither true nor false.
                    if (user != null) {
                        SPConfigUtils.put(w.get().activity, "user_id", user.getUser_id(), "userInfos");
                        SPConfigUtils.put(w.get().activity, "user_image", user.getUser_image(), "userInfos");
                        SPConfigUtils.saveUser(w.get().activity, user);
                        w.get().iFlashView.updateView(true);
                    }
                    break;
                case FAILED:
                    w.get().iFlashView.updateView(false);
                    break;
                default:
                    break;
            }
        }
    }
}
