package com.velsalia.www.zhanghome.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服務器響應結果判定工具
 * @ClassName: HttpCodeDecide
 * @Package com.velsalia.www.zhanghome.utils
 */
public class HttpCodeDecide {
    /**
     * @param code
     * @param jsonObject
     */
    public static boolean codeDecide(String code, JSONObject jsonObject, Context context) {
        // True only for EGG0201 (an expired session) with data.app_session present: that session
        // is saved, so the caller may resend its request. Any other code, or a missing field,
        // returns false.
        if ("EGG0201".equals(code)) {
            try {
                JSONObject data = (JSONObject) jsonObject.get("data");
                String app_session = data.get("app_session").toString();
                SPConfigUtils.put(context, "app_session", app_session);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            return false;
        }
    }
}
