/*
 * Submits or removes a business, each described by a JSON object.
 */
package com.velsalia.www.zhanghome.interfaces;

import org.json.JSONObject;

public interface IAddBusiness {
    void commit(JSONObject jsonObject);
    void remove(JSONObject jsonObject);
}
