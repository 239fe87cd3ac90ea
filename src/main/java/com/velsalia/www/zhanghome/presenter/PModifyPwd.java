/*
 * Drives the password change screen. modifyPwd passes the old and new passwords to
 * MModifyPwd.modifyPwdSysToken. The model reports back through four callbacks, and each one
 * forwards its text and a code to ModifyPwdHandler. On a successful change the handler clears the
 * stored "userInfos" data, calls ActivityManager.exit, opens LoginActivity with a logout flag and
 * finishes this activity. TOKEN_FAILED and MODIFY_FAILED show the returned message, and
 * TOKEN_SUCCESS has no case of its own.
 */
package com.velsalia.www.zhanghome.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velsalia.www.zhanghome.ActivityManager;
import com.velsalia.www.zhanghome.activity.LoginActivity;
import com.velsalia.www.zhanghome.activity.ModifyPwdActivity;
import com.velsalia.www.zhanghome.interfaces.IModifyPwdResult;
import com.velsalia.www.zhanghome.model.MModifyPwd;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import java.lang.ref.WeakReference;

public class PModifyPwd implements IModifyPwdResult {
    private ModifyPwdActivity activity;
    private MModifyPwd mModifyPwd;
    private ModifyPwdHandler handler;

    public PModifyPwd(ModifyPwdActivity activity) {
        this.activity = activity;
        mModifyPwd = new MModifyPwd(activity, this);
        handler = new ModifyPwdHandler(this);
    }

    public void modifyPwd(String old, String newPwd) {
        // Both passwords go to the model unchanged. No checks are made here.
        mModifyPwd.modifyPwdSysToken(old, newPwd);
    }

    /**
     * The codes 1, 2, 4 and 5 are distinct values within this handler.
     */
    private static final int TOKEN_FAILED = 0x001;
    private static final int TOKEN_SUCCESS = 0x002;
    private static final int MODIFY_FAILED = 0x004;
    private static final int MODIFY_SUCCESS = 0x005;

    @Override
    public void modifyPwdSysTokenFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, TOKEN_FAILED));
    }

    @Override
    public void modifyPwdSysTokenSuccess(String result) {
        // TOKEN_SUCCESS falls to the default case in the handler, so this message changes nothing
        // on screen.
        handler.sendMessage(Tools.getMsg(result, TOKEN_SUCCESS));
    }


    @Override
    public void modifyPwdFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, MODIFY_FAILED));
    }

    @Override
    public void modifyPwdSuccess(String result) {
        handler.sendMessage(Tools.getMsg(result, MODIFY_SUCCESS));
    }


    /**
     * Static, and holds the presenter only through a WeakReference. msg.obj is cast to String in
     * the failure cases.
     */
    public static class ModifyPwdHandler extends Handler {
        private WeakReference<PModifyPwd> w;

        public ModifyPwdHandler(PModifyPwd pModifyPwd) {
            w = new WeakReference<PModifyPwd>(pModifyPwd);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MODIFY_SUCCESS:
                    // password changed: clear stored user info and return to login
                    ToastUtils.toastShort(w.get().activity, "修改成功");
                    // The stored user data is cleared before exit and the restart of login, so the
                    // login screen starts without the old session data.
                    SPConfigUtils.clear(w.get().activity, "userInfos");
                    ActivityManager.exit();
                    Intent logoutInt = new Intent(w.get().activity, LoginActivity.class);
                    // The intent carries the boolean extra "logout" set to true.
                    logoutInt.putExtra("logout", true);
                    w.get().activity.startActivity(logoutInt);
                    w.get().activity.finish();
                    break;
                case MODIFY_FAILED:
                    ToastUtils.toastShort(w.get().activity, (String) msg.obj);
                    break;
                case TOKEN_FAILED:
                    ToastUtils.toastShort(w.get().activity, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
