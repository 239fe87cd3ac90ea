/*
 * Submits and withdraws applications for a benefit item through TOkHttpUtils and passes the
 * server's reply text to an ApplyResult listener. Both methods read the user id from SPConfigUtils
 * with the stored context and build a flat JSON body. They route success and failure to paired
 * listener methods. apply sends the applicant's details to "benefitproj.apply". applyCancel names
 * the application only by benefit id and apply type and sends them to "apply.cancel".
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.interfaces.IApply;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MApply implements IApply {
    private Context context;
    private ApplyResult applyResult;

    public MApply(Context context,ApplyResult applyResult){
        this.context = context;
        this.applyResult = applyResult;
    }

    @Override
    public void apply(String id, String username, int type, String phone, String address, String reason) {
        // The parameter names differ from the keys sent: id goes out as "benefit_id", username as
        // "user_name" and address as "comp_address".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", SPConfigUtils.getUserId(context));
            jsonObject.put("benefit_id", id);
            jsonObject.put("user_name", username);
            jsonObject.put("apply_type", type);
            jsonObject.put("phone", phone);
            jsonObject.put("comp_address", address);
            jsonObject.put("reason", reason);
        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still sent with whatever keys
            // were added before it.
            e.printStackTrace();
        }
        TOkHttpUtils.getInstance().get(context, jsonObject, "benefitproj.apply", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String msg) {
                // The raw reply string is handed on unparsed; the listener must read it.
                applyResult.applySuccess(msg);
            }

            @Override
            public void failed(String msg) {
                applyResult.applyFailed(msg);
            }
        });
    }

    @Override
    public void applyCancel(String benefit_id, int type) {
        // Only the user id, benefit id and apply type are sent; no applicant details are needed to
        // cancel.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", SPConfigUtils.getUserId(context));
            jsonObject.put("benefit_id", benefit_id);
            jsonObject.put("apply_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TOkHttpUtils.getInstance().get(context, jsonObject, "apply.cancel", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String msg) {
                applyResult.cancelSuccess(msg);
            }

            @Override
            public void failed(String msg) {
                applyResult.cancelFailed(msg);
            }
        });
    }
}
