/*
 * Sends four JSON requests: another user's info, their trends, a friend add, and a praise.
 */
package com.velsalia.www.zhanghome.interfaces;

import org.json.JSONObject;

public interface IOtherTrend {
    void userInfoRequest(JSONObject jsonObject);
    void userTrendRequest(JSONObject jsonObject);
    void addFriendRequest(JSONObject jsonObject);
    void praiseRequest(JSONObject jsonObject);
}
