/*
 * Loads the signed-in user's own profile. It calls user.get with the stored id as both the
 * requester and the viewed user, then hands the parsed User or the error message to the IMeResult
 * listener. isNet gives the caller a connectivity check to run before requesting.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.User;
import com.velsalia.www.zhanghome.interfaces.IMe;
import com.velsalia.www.zhanghome.interfaces.IMeResult;
import com.velsalia.www.zhanghome.utils.NetWorksUtils;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MMe implements IMe {

    private Context context;
    private IMeResult iMeResult;

    public MMe(Context context, IMeResult iMeResult) {
        this.context = context;
        this.iMeResult = iMeResult;
    }

    @Override
    public boolean isNet(Context context) {
        // Uses the context passed in, not the one held in the field.
        return NetWorksUtils.checkEnable(context);
    }

    @Override
    public void userDetailRequest() {

        JSONObject userJson = new JSONObject();
        try {
            userJson.put("user_id", SPConfigUtils.getUserId(context));
            // The user is viewing their own profile, so both ids are the same stored value.
            userJson.put("viewed_user_id", SPConfigUtils.getUserId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TOkHttpUtils.getInstance().get(context, userJson, "user.get", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                iMeResult.userDetailSuccess(ParseJsonUtils.fromJsonToObject(response, User.class));
            }

            @Override
            public void failed(String message) {
                iMeResult.userDetailFailed(message);
            }
        });
    }

}
