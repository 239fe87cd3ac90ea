/*
 * Requests for a trend's details, for praising it and for its praise list, each driven by a
 * caller-built JSON object.
 */
package com.velsalia.www.zhanghome.interfaces;

import org.json.JSONObject;

public interface ITrendInfo {

    void trendInfoRequest(JSONObject jsonObject);
    void praiseRequest(JSONObject jsonObject);
    void praiseListRequest(JSONObject jsonObject);
}
