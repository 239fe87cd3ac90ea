/*
 * Sends user.logout for the stored user id and passes the raw response or the error message
 * straight to the ILogoutResult listener; it does no local clean-up of its own.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.interfaces.ILogoutResult;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MLogout {
    private Context context;
    private ILogoutResult iLogoutResult;

    public MLogout(Context context, ILogoutResult iLogoutResult) {
        this.context = context;
        this.iLogoutResult = iLogoutResult;
    }

    public void logoutRequest(){
        JSONObject logoutJson = new JSONObject();
        try {
            // The id is read from SPConfigUtils at call time, so the stored id must still be
            // present when logout runs.
            logoutJson.put("user_id", SPConfigUtils.getUserId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TOkHttpUtils.getInstance().get(context, logoutJson, "user.logout", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                iLogoutResult.logoutSuccess(response);
            }

            @Override
            public void failed(String message) {
                iLogoutResult.logoutFailed(message);
            }
        });
    }
}
