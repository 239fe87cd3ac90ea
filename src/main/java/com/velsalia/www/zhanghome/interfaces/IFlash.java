/*
 * Logs in again with the credentials carried in a JSON parameter object.
 */
package com.velsalia.www.zhanghome.interfaces;

import org.json.JSONObject;

public interface IFlash {
    void reLoginRequest(JSONObject param);
}
