/*
 * Fetches the applicant list for an activity. It builds the request parameters and sends them as
 * an act.apply_list GET through TOkHttpUtils. The parsed Applicant list or the failure message
 * then goes to the result callback given at construction.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Applicant;
import com.velsalia.www.zhanghome.interfaces.IActApplicant;
import com.velsalia.www.zhanghome.interfaces.IActApplicantResult;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MActApplicant implements IActApplicant {

    private Context context;
    private IActApplicantResult iActApplicantResult;

    public MActApplicant(Context context, IActApplicantResult iActApplicantResult) {
        this.context = context;
        this.iActApplicantResult = iActApplicantResult;

    }

    @Override
    public void applicantRequest(int act_id,int since,int size) {
        //Applicant
        JSONObject applicant = new JSONObject();
        // The caller's since and size go into the request unchanged, next to the stored user id; a
        // JSONException is only printed and the request still goes out.
        try {
            applicant.put("act_id",act_id);
            applicant.put("user_id",SPConfigUtils.getUserId(context));
            applicant.put("since",since);
            applicant.put("size",size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TOkHttpUtils.getInstance().get(context, applicant, "act.apply_list" ,new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // The whole response text is parsed into a list of Applicant.
                iActApplicantResult.applicantSuccess(ParseJsonUtils.fromJsonToList(response,Applicant.class));
            }

            @Override
            public void failed(String message) {
                iActApplicantResult.applicantFailed(message);
            }
        });
    }
}
