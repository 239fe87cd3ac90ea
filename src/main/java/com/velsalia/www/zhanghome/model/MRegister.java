/*
 * Runs the three server calls of sign-up through TOkHttpUtils: requesting an SMS code for a phone,
 * fetching a system auth token, and submitting the new account. Each result goes to the
 * IRegisterResult passed in. The RegisterActivity serves both as the request context and as the
 * source of the form fields. The sms_key delivered to registerCodeSuccess and the auth_token
 * delivered to getSysTokenSuccess are the two values registerRequest takes, so those calls come
 * first.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.igexin.sdk.PushManager;
import com.velsalia.www.zhanghome.activity.RegisterActivity;
import com.velsalia.www.zhanghome.interfaces.IRegister;
import com.velsalia.www.zhanghome.interfaces.IRegisterResult;
import com.velsalia.www.zhanghome.utils.Des;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

//注册业务层
public class MRegister implements IRegister {
    private RegisterActivity activity;
    private IRegisterResult iRegisterResult;

    public MRegister(RegisterActivity activity, IRegisterResult iRegisterResult) {
        this.activity = activity;
        this.iRegisterResult = iRegisterResult;
    }

    //生成短信验证码请求及结果响应
    @Override
    public void registerCodeRequest(final String phone) {
        //封装请求参数
        JSONObject codeJson = new JSONObject();
        try {
            // Type "A" is sent with the phone to the "sms.send" service; a put failure is only
            // logged and the request still goes out.
            codeJson.put("type", "A");
            codeJson.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //注册请求短信验证码
        TOkHttpUtils.getInstance().get(activity, codeJson, "sms.send", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // The sms_key is read from the parsed data section; a reply without it throws
                // JSONException and is reported with a fixed failure message instead of the
                // server's.
                try {
                    ParseJsonUtils codeData = new ParseJsonUtils(response);
                    iRegisterResult.registerCodeSuccess(codeData.dataJson.getString("sms_key"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    iRegisterResult.registerCodeFailed("验证码获取失败");
                }
            }

            @Override
            public void failed(String message) {
                iRegisterResult.registerCodeFailed(message);
            }
        });
    }

    //获取token请求及结果响应
    @Override
    public void registerSysToken() {
        // The token request carries no parameters, only the service name "sys.auth".
        TOkHttpUtils.getInstance().get(activity, new JSONObject(), "sys.auth", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // Same pattern as the SMS reply: auth_token comes from the data section, or a
                // fixed failure message is sent when it is absent.
                try {
                    ParseJsonUtils tokenData = new ParseJsonUtils(response);
                    iRegisterResult.getSysTokenSuccess(tokenData.dataJson.getString("auth_token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    iRegisterResult.getSysTokenFailed("注册失败");
                }
            }

            @Override
            public void failed(String message) {
                iRegisterResult.getSysTokenFailed(message);
            }
        });
    }

    //用户注册请求及结果响应
    @Override
    public void registerRequest(String auth_token, String sms_key) {
        JSONObject registerJson = new JSONObject();
        JSONObject desJson = new JSONObject();
        // The token, phone, password and nickname are gathered into desJson so they are
        // DES-encrypted together; the plain password never goes into registerJson.
        try {
            desJson.put("auth_token", auth_token);
            desJson.put("phone", activity.getPhone());
            desJson.put("pwd", activity.getPwd());
            desJson.put("nick_name", activity.getUserName());

            // The first eight characters of the token are the key argument and the whole token is
            // the third, e.g. token "ab12cd34ef" gives key "ab12cd34"; the ciphertext of all four
            // fields is sent as pwd.
            String desPWD = Des.encryptDES(desJson.toString(), auth_token.substring(0, 8), auth_token);
            registerJson.put("phone", activity.getPhone());
            registerJson.put("sms_key", sms_key);
            registerJson.put("code", activity.getCode());
            registerJson.put("pwd", desPWD);
            registerJson.put("nick_name", activity.getUserName());

            //手机平台信息
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String device = tm.getDeviceId();
            registerJson.put("device", device);
            registerJson.put("auth_token", auth_token);
            //推送
            registerJson.put("push_app", "B");
            registerJson.put("push_product", "B");
            registerJson.put("push_token", PushManager.getInstance().getClientid(activity));
        } catch (Exception e) {
            // A short token or an unreadable device id leaves the request half built: it is not sent.
            e.printStackTrace();
            iRegisterResult.registerFailed("注册失败");
            return;
        }

        // Only reached when every field was set; the reply is passed on raw, without parsing, to
        // registerSuccess.
        TOkHttpUtils.getInstance().get(activity, registerJson, "user.add", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                iRegisterResult.registerSuccess(response);
            }

            @Override
            public void failed(String message) {
                iRegisterResult.registerFailed(message);
            }
        });
    }
}
