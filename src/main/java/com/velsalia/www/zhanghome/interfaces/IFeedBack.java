/*
 * Submits feedback described by a JSON object.
 */
package com.velsalia.www.zhanghome.interfaces;

import org.json.JSONObject;

public interface IFeedBack {
    void commitFeedBack(JSONObject jsonObject);
}
