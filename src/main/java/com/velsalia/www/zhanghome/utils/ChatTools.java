/*
 * Reads and writes a voice message's length, which a message's relate JSON holds under "v_length"
 * in seconds, and formats seconds as minutes and seconds with ' and '' marks.
 */
package com.velsalia.www.zhanghome.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于对聊天数据的处理
 */

public class ChatTools {
    public static String getVoiceDuration(String relate) {
        LogUtils.d("ChatTools", "releate:" + relate);
        // Returns an empty string when relate is null or is not JSON holding an integer v_length.
        if (null != relate) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(relate);
                int time = jsonObject.getInt("v_length");
                LogUtils.d("ChatTools", "time:" + time);
                LogUtils.d("ChatTools", "F_time:" + timeFormat(time));
                return timeFormat(time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String timeFormat(int time) {
        // For 125 seconds this gives 2'5''; for 45 it gives just 45'' since the minute part is
        // zero.
        int minute = time / 60;
        int second = time % 60;
        if (minute > 0) {
            return minute + "'" + second + "''";
        } else {
            return second + "''";
        }
    }

    public static String putVoiceDuration(int second) {
        // Produces the JSON text read by getVoiceDuration, for example {"v_length":30} for 30
        // seconds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("v_length", second);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }
}
