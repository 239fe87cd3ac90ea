/*
 * Implements ITravel by storing a context and an ITravelResult callback; reserveRequest performs
 * no request and reports nothing to the callback.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.interfaces.ITravel;
import com.velsalia.www.zhanghome.interfaces.ITravelResult;

import org.json.JSONObject;

public class MTravel implements ITravel {
    private Context context;
    private ITravelResult iTravelResult;
    public MTravel(Context context,ITravelResult iTravelResult){
        this.context = context;
        this.iTravelResult = iTravelResult;
    }

    @Override
    public void reserveRequest(JSONObject jsonObject) {

    }
}
