package com.velsalia.www.zhanghome.interfaces;

import org.json.JSONObject;

/**
 * Sends a business as JSON, or removes one described by JSON.
 */
public interface IAddBusiness {
    void commit(JSONObject base64);
    void remove(JSONObject jsonObject);
}
