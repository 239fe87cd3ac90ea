/*
 * Sends one reservation request built from a JSON parameter.
 */
package com.velsalia.www.zhanghome.interfaces;

import org.json.JSONObject;

/**
 * 包裹寄存：预约
 */

public interface IGood {
    void reserveRequest(JSONObject param);
}
