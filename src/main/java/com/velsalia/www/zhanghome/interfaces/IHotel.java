/*
 * Sends a lodging reservation described by a JSON parameter.
 */
package com.velsalia.www.zhanghome.interfaces;

import org.json.JSONObject;

/**
 * 住宿Activity的Model层
 */

public interface IHotel {
    void reserveRequest(JSONObject param);
}
