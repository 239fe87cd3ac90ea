/*
 * Handles login in two steps, each reporting to the ILoginResult given at construction.
 * sys_tokenRequest fetches a system auth token from sys.auth. loginRequest then sends user.login
 * with the phone, an encrypted credential blob and the device push client id. The two calls are
 * separate, so the caller must pass the token from getSysTokenSuccess into loginRequest, because
 * both the encryption and the login body depend on it.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.velsalia.www.zhanghome.bean.User;
import com.velsalia.www.zhanghome.interfaces.ILogin;
import com.velsalia.www.zhanghome.interfaces.ILoginResult;
import com.velsalia.www.zhanghome.utils.Des;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MLogin implements ILogin {
    private  Context context;
    public ILoginResult iLoginResult;

    public MLogin(Context context, ILoginResult iLoginResult) {
        this.context = context;
        this.iLoginResult = iLoginResult;
    }

    @Override
    public void sys_tokenRequest() {
        // Sends an empty parameter object; the token is read from auth_token inside the parsed
        // data object of the response.
        TOkHttpUtils.getInstance().get(context.getApplicationContext(), new JSONObject(), "sys.auth", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                try {
                    iLoginResult.getSysTokenSuccess(new ParseJsonUtils(response).dataJson.getString("auth_token"));
                } catch (JSONException e) {
                    // If the response has no auth_token, the exception is only printed and neither
                    // listener method is called.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String message) {
                iLoginResult.getSysTokenFailed(message);
            }
        });
    }

    @Override
    public void loginRequest(String auth_token, String phone, String originalPwd) {
        JSONObject desJson = new JSONObject();
        JSONObject loginJson = new JSONObject();
        try {
            desJson.put("auth_token", auth_token);
            desJson.put("phone", phone);
            desJson.put("pwd", originalPwd);
            desJson.put("nick_name", "");

            // The token, phone and plain password are written out as JSON and encrypted, with the
            // first eight characters of the token and the full token as the other two arguments; a
            // token shorter than eight characters throws here.
            String desPWD = Des.encryptDES(desJson.toString(), auth_token.substring(0, 8), auth_token);
            loginJson.put("type_online", "A");
            loginJson.put("type_login", "A");
            loginJson.put("auth_token", auth_token);
            loginJson.put("phone", phone);
            loginJson.put("pwd", desPWD);
            loginJson.put("push_app", "B");//应用消息推送
            loginJson.put("push_product", "B");//产品消息推送
            loginJson.put("push_token", PushManager.getInstance().getClientid(context));//个推唯一标志
        } catch (Exception e) {
            // Any failure in this block is only printed, and the user.login call below still runs
            // with the fields put before the failure.
            e.printStackTrace();
        }

        TOkHttpUtils.getInstance().get(context.getApplicationContext(), loginJson, "user.login", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // The whole response is parsed into a User for the listener.
                iLoginResult.loginSuccess(ParseJsonUtils.fromJsonToObject(response, User.class));
            }

            @Override
            public void failed(String message) {
                iLoginResult.loginFailed(message);
            }
        });
    }
}
