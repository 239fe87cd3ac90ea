/*
 * Reservation request whose parameters arrive as a ready-built JSON object.
 */
package com.velsalia.www.zhanghome.interfaces;

import org.json.JSONObject;

public interface ITravel {

    void reserveRequest(JSONObject jsonObject);
}
