/*
 * Changes the password through two chained calls. modifyPwdSysToken fetches a fresh auth token
 * from sys.auth, encrypts the old and new passwords with it, then calls modifyPwdRequest to send
 * user.modify_pwd. Results reach IModifyPwdResult in order: modifyPwdSysTokenSuccess fires once
 * the parameters are built, then modifyPwdSuccess or modifyPwdFailed arrives from the second call.
 * A new token is fetched for each attempt, so each encrypted payload belongs to that token.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.interfaces.IModifyPwd;
import com.velsalia.www.zhanghome.interfaces.IModifyPwdResult;
import com.velsalia.www.zhanghome.utils.Des;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONObject;

public class MModifyPwd implements IModifyPwd {
    private Context context;
    private IModifyPwdResult iModifyPwdResult;

    public MModifyPwd(Context context, IModifyPwdResult iModifyPwdResult) {
        this.context = context;
        this.iModifyPwdResult = iModifyPwdResult;
    }

    @Override
    public void modifyPwdSysToken(final String oldPwd, final String newPwd) {
        TOkHttpUtils.getInstance().get(context, new JSONObject(), "sys.auth", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // A null token, or one shorter than eight characters, makes the substring calls
                // below throw, and the catch turns that into modifyPwdSysTokenFailed.
                String auth_token = ParseJsonUtils.fromJsonToString(response, "auth_token");

                try {
                    JSONObject desOldJson = new JSONObject();
                    JSONObject desNewJson = new JSONObject();
                    JSONObject params = new JSONObject();

                    desOldJson.put("auth_token", auth_token);
                    desOldJson.put("phone", SPConfigUtils.get(context, "user_id", 0, "userInfos"));
                    desOldJson.put("pwd", oldPwd);
                    desOldJson.put("nick_name", "");
                    // Unlike login, both extra arguments to encryptDES here are the first eight
                    // characters of the token.
                    String desOldPWD = Des.encryptDES(desOldJson.toString(), auth_token.substring(0, 8), auth_token.substring(0, 8));

                    desNewJson.put("auth_token", auth_token);
                    desNewJson.put("phone", SPConfigUtils.get(context, "user_id", 0, "userInfos"));
                    desNewJson.put("pwd", newPwd);
                    desNewJson.put("nick_name", "");
                    String desNewPWD = Des.encryptDES(desNewJson.toString(), auth_token.substring(0, 8), auth_token.substring(0, 8));

                    params.put("user_id", SPConfigUtils.get(context, "user_id", 0, "userInfos"));
                    params.put("auth_token", auth_token);
                    params.put("old_pwd", desOldPWD);
                    params.put("new_pwd", desNewPWD);

                    // The token success is reported before the second request starts, so on the
                    // happy path the listener receives two success callbacks.
                    iModifyPwdResult.modifyPwdSysTokenSuccess(response);
                    modifyPwdRequest(params);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure here stops the chain, and modifyPwdRequest is not called.
                    iModifyPwdResult.modifyPwdSysTokenFailed("修改失败");
                }
            }

            @Override
            public void failed(String message) {
                iModifyPwdResult.modifyPwdSysTokenFailed(message);
            }
        });
    }

    @Override
    public void modifyPwdRequest(JSONObject params) {
        TOkHttpUtils.getInstance().get(context, params, "user.modify_pwd", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                iModifyPwdResult.modifyPwdSuccess(response);
            }

            @Override
            public void failed(String message) {
                iModifyPwdResult.modifyPwdFailed(message);
            }
        });
    }
}
