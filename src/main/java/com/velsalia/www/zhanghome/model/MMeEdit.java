/*
 * Builds a profile update from the current values of MeEditActivity's form getters and sends it as
 * user.modify, reporting the raw response or the error to IMeEditResult. The fields are read when
 * modifyInfoRequest runs, so the request carries whatever the form holds at that moment. The image
 * URL is the only value the caller passes in.
 */
package com.velsalia.www.zhanghome.model;

import com.velsalia.www.zhanghome.activity.MeEditActivity;
import com.velsalia.www.zhanghome.interfaces.IMeEdit;
import com.velsalia.www.zhanghome.interfaces.IMeEditResult;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MMeEdit implements IMeEdit {

    private MeEditActivity activity;
    private IMeEditResult iMeEditResult;

    public MMeEdit(MeEditActivity activity, IMeEditResult iMeEditResult) {
        this.activity = activity;
        this.iMeEditResult = iMeEditResult;
    }

    @Override
    public void modifyInfoRequest(String img_url) {
        JSONObject modifyInfoJson = new JSONObject();
        try {
            // The user id comes from the userInfos store, not from the activity.
            modifyInfoJson.put("user_id", SPConfigUtils.get(activity, "user_id", 0, "userInfos"));
            modifyInfoJson.put("nick_name", activity.getUserName());
            modifyInfoJson.put("province", activity.getProv());
            modifyInfoJson.put("city", activity.getCity());
            modifyInfoJson.put("district", activity.getDist());
            modifyInfoJson.put("street", activity.getStreet());
            modifyInfoJson.put("id_code", activity.getIdCode());
            // A null or empty URL leaves user_image out of the request entirely, so only a
            // non-empty URL is ever sent.
            if (img_url != null && !img_url.equals("")) {
                modifyInfoJson.put("user_image", img_url);
            }
            modifyInfoJson.put("birth_year", activity.getBirth());
            modifyInfoJson.put("gender", activity.getSex());
        } catch (JSONException e) {
            // A JSON failure is only printed, and the update is still sent with the fields added
            // before it.
            e.printStackTrace();
        }

        TOkHttpUtils.getInstance().get(activity, modifyInfoJson, "user.modify", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                iMeEditResult.modifyInfoSuccess(response);
            }

            @Override
            public void failed(String message) {
                iMeEditResult.modifyInfoFailed(message);
            }
        });
    }
}
