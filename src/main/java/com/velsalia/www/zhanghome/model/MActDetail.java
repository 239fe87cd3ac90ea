/*
 * Loads one activity's details and submits an application to it. Both requests send the stored
 * user id and the activity id as a TOkHttpUtils GET, to act.get and act.apply respectively. The
 * detail response is parsed into an Act, while the apply response is forwarded as raw text.
 * Failures pass their message to the result callback supplied at construction.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Act;
import com.velsalia.www.zhanghome.interfaces.IActDetail;
import com.velsalia.www.zhanghome.interfaces.IActDetailResult;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MActDetail implements IActDetail {

    private Context context;
    private IActDetailResult iActDetailResult;

    public MActDetail(Context context, IActDetailResult iActDetailResult) {
        this.context = context;
        this.iActDetailResult = iActDetailResult;

    }

    /**
     * Always returns false; no method in this class reads it.
     */
    @Override
    public boolean isNet() {
        return false;
    }

    @Override
    public void actDetailRequest(int act_id) {
        JSONObject actJson = new JSONObject();
        try {
            actJson.put("user_id", SPConfigUtils.getUserId(context));
            actJson.put("act_id",act_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TOkHttpUtils.getInstance().get(context,actJson, "act.get" ,new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // Parsed from the full response text and handed to actDetailSuccess as is.
                Act act = ParseJsonUtils.fromJsonToObject(response, Act.class);
                iActDetailResult.actDetailSuccess(act);

            }

            @Override
            public void failed(String message) {
                iActDetailResult.actDetailFailed(message);
            }
        });
    }

    @Override
    public void actApplyRequest(int act_id) {
        JSONObject applyJson = new JSONObject();
        try {
            applyJson.put("user_id", SPConfigUtils.getUserId(context));
            applyJson.put("act_id",act_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TOkHttpUtils.getInstance().get(context,applyJson, "act.apply" ,new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // Unlike the detail request, the reply is not parsed here.
                iActDetailResult.actApplySuccess(response);
            }

            @Override
            public void failed(String message) {
                iActDetailResult.actApplyFailed(message);
            }
        });
    }
}
