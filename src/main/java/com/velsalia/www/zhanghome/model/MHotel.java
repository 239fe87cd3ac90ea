/*
 * Keeps the Context and IHotelResult listener passed to the constructor for use by reserveRequest,
 * which takes its request body as a JSONObject.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.interfaces.IHotel;
import com.velsalia.www.zhanghome.interfaces.IHotelResult;

import org.json.JSONObject;

public class MHotel implements IHotel {
    private Context context;

    private IHotelResult iHotelResult;
    public MHotel(Context context, IHotelResult iHotelResult) {
        this.context = context;
        this.iHotelResult = iHotelResult;
    }

    @Override
    public void reserveRequest(JSONObject jsonObject) {

    }

}
