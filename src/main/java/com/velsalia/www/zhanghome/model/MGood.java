/*
 * Keeps the Context and IGoodResult listener passed to the constructor for use by reserveRequest,
 * which takes its request body as a JSONObject.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.interfaces.IGood;
import com.velsalia.www.zhanghome.interfaces.IGoodResult;

import org.json.JSONObject;

public class MGood implements IGood {
    private Context context;

    private IGoodResult iGoodResult;
    public MGood(Context context, IGoodResult iGoodResult) {
        this.context = context;
        this.iGoodResult = iGoodResult;
    }

    @Override
    public void reserveRequest(JSONObject jsonObject) {

    }


}
