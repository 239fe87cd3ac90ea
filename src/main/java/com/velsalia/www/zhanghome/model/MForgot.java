/*
 * Runs a two-step password reset. forgotPwdCodeRequest posts the phone with type "B" to "sms.send"
 * and takes the "sms_key" field from the reply. That key must then be passed to
 * forgotPwdResetRequest, together with the code the user received. The reset step DES-encrypts a
 * JSON of token, phone, password and empty nickname, then sends it with the plain phone, key and
 * code to "user.reset". Every outcome reaches the IForgotPasswordResult listener.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.interfaces.IForgotPassword;
import com.velsalia.www.zhanghome.interfaces.IForgotPasswordResult;
import com.velsalia.www.zhanghome.utils.Des;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**功能
 * 忘记密码代码
 */

public class MForgot implements IForgotPassword {

    private IForgotPasswordResult iForgotPasswordResult;
    private Context context;
    public MForgot(Context context, IForgotPasswordResult iForgotPasswordResult){
        this.context = context;
        this.iForgotPasswordResult = iForgotPasswordResult;
    }

    @Override
    public void forgotPwdCodeRequest(String phone) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "B");
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TOkHttpUtils.getInstance().get(context, jsonObject, "sms.send", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String msg) {
                // Only the "sms_key" field is passed on; the caller must keep it for the reset
                // call.
                iForgotPasswordResult.forgotPwdCodeSuccess(ParseJsonUtils.fromJsonToString(msg, "sms_key"));

            }

            @Override
            public void failed(String msg) {
                iForgotPasswordResult.forgotPwdCodeFailed(msg);
            }
        });
    }

    @Override
    public void forgotPwdResetRequest(String phone,String password,String sms_key,String authCode) {
        // Stays null if building fails; the early return in the catch keeps a null body from being
        // sent.
        JSONObject jsonObject = null;
        try {
            // resetJson is the inner payload that gets encrypted; it never goes out in plain form.
            JSONObject resetJson = new JSONObject();
            jsonObject = new JSONObject();
            resetJson.put("auth_token", sms_key);
            resetJson.put("phone",phone);
            resetJson.put("pwd",password);
            resetJson.put("nick_name","");
            // the first 8 characters of the sms key serve as both DES key and IV
            String sms_key2 = sms_key.substring(0, 8);
            String pwd = Des.encryptDES(resetJson.toString(),sms_key2,sms_key2);

            jsonObject.put("phone", phone);
            jsonObject.put("sms_key", sms_key);
            jsonObject.put("code", authCode);
            // The password travels only inside the encrypted "pwd" value, while phone, key and
            // code go alongside it unencrypted.
            jsonObject.put("pwd", pwd);
        }catch (Exception e){
            // A short sms key leaves the request half built: it is not sent.
            e.printStackTrace();
            // Catching Exception also covers a null sms_key and any failure inside Des.encryptDES;
            // in every such case the listener gets this fixed message.
            iForgotPasswordResult.forgotPwdResetFailed("重置失败");
            return;
        }
        TOkHttpUtils.getInstance().get(context,jsonObject , "user.reset", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String msg) {
                // The reply text is handed on raw.
                iForgotPasswordResult.forgotPwdResetSuccess(msg);
            }

            @Override
            public void failed(String msg) {
                iForgotPasswordResult.forgotPwdResetFailed(msg);
            }
        });
    }

}
