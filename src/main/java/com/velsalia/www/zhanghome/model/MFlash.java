/*
 * Performs a re-login request, using an Activity as its context. reLoginRequest sends the caller's
 * JSON body as "user.relogin" and parses a successful reply into a User for the IFlashResult
 * listener. Failure messages go through unchanged.
 */
package com.velsalia.www.zhanghome.model;

import android.app.Activity;

import com.velsalia.www.zhanghome.bean.User;
import com.velsalia.www.zhanghome.interfaces.IFlash;
import com.velsalia.www.zhanghome.interfaces.IFlashResult;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONObject;

public class MFlash implements IFlash {
    private Activity activity;

    private IFlashResult iFlashResult;
    public MFlash(Activity activity, IFlashResult iFlashResult) {
        this.activity = activity;
        this.iFlashResult = iFlashResult;
    }

    @Override
    public void reLoginRequest(JSONObject jsonObject) {
        // The body is sent as given, so it must already hold every field the re-login needs;
        // nothing is added here.
        TOkHttpUtils.getInstance().get(activity, jsonObject, "user.relogin", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String msg) {
                iFlashResult.reLoginSuccess(ParseJsonUtils.fromJsonToObject(msg, User.class));
            }

            @Override
            public void failed(String msg) {
                iFlashResult.reLoginFailed(msg);
            }
        });
    }



}
