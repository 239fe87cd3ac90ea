/*
 * Sends user feedback under "sys.feedback" and reports the reply text or the failure message to
 * the IFeedBackResult listener. The caller builds the whole JSON body; this class adds nothing to
 * it.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.interfaces.IFeedBack;
import com.velsalia.www.zhanghome.interfaces.IFeedBackResult;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONObject;

public class MFeedBack implements IFeedBack {
    private IFeedBackResult iFeedBackResult;
    private Context context;

    public MFeedBack(Context context, IFeedBackResult iFeedBackResult) {
        this.context = context;
        this.iFeedBackResult = iFeedBackResult;
    }

    @Override
    public void commitFeedBack(JSONObject jsonObject) {
        TOkHttpUtils.getInstance().get(context, jsonObject, "sys.feedback", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String msg) {
                // The reply text is passed on raw.
                iFeedBackResult.commitSuccess(msg);
            }

            @Override
            public void failed(String msg) {
                iFeedBackResult.commitFailed(msg);
            }
        });
    }
}
