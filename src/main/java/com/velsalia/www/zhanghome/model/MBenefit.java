/*
 * Loads the detail of one benefit item and offers a network check to the caller.
 * benefitDetailRequest sends the stored user id and the benefit id as "benefitproj.get". It parses
 * a successful reply into a single Benefit for the IBenefitResult listener, or passes the failure
 * message on.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Benefit;
import com.velsalia.www.zhanghome.interfaces.IBenefit;
import com.velsalia.www.zhanghome.interfaces.IBenefitResult;
import com.velsalia.www.zhanghome.utils.NetWorksUtils;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MBenefit implements IBenefit {

    IBenefitResult iBenefitResult;
    Context context;

    public MBenefit(Context context,IBenefitResult iBenefitResult) {
        this.context = context;
        this.iBenefitResult = iBenefitResult;
    }

    /**检查网络状态***/
    @Override
    public boolean isNet(Context context) {
        // Uses the context passed in rather than the stored field, and makes no request.
        return NetWorksUtils.checkEnable(context);
    }


    @Override
    public void benefitDetailRequest(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The user id is read through SPConfigUtils with the context stored at construction.
            jsonObject.put("user_id", SPConfigUtils.getUserId(context));
            jsonObject.put("benefit_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TOkHttpUtils.getInstance().get(context, jsonObject, "benefitproj.get", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String msg) {
                // fromJsonToObject turns the reply into one Benefit, unlike the list parsing used
                // for contacts and comments.
                iBenefitResult.benefitDetailSuccess(ParseJsonUtils.fromJsonToObject
                        (msg, Benefit.class));
            }

            @Override
            public void failed(String msg) {
                iBenefitResult.benefitDetailFailed(msg);
            }
        });
    }
}
