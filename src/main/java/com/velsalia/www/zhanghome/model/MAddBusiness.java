/*
 * Saves or removes a project by forwarding a caller-built JSON object unchanged as a GET to
 * proj.save or proj.remove through TOkHttpUtils. The raw response or failure message goes to the
 * matching callbacks of the result listener given at construction.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.interfaces.IAddBusiness;
import com.velsalia.www.zhanghome.interfaces.IAddBusinessResult;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONObject;

public class MAddBusiness implements IAddBusiness {

    private Context context;
    private IAddBusinessResult iAddBusinessResult;

    public MAddBusiness(Context context, IAddBusinessResult iAddBusinessResult) {
        this.context = context;
        this.iAddBusinessResult = iAddBusinessResult;
    }

    @Override
    public void commit(JSONObject jsonObject) {
        // The caller must supply every field the save method needs; nothing is added here, not
        // even the user id.
        TOkHttpUtils.getInstance().get(context, jsonObject, "proj.save", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                iAddBusinessResult.releaseSuccess(response);
            }

            @Override
            public void failed(String message) {
                iAddBusinessResult.releaseFailed(message);
            }
        });
    }

    @Override
    public void remove(JSONObject jsonObject) {
        // Same pattern as commit, reporting through the remove callbacks.
        TOkHttpUtils.getInstance().get(context, jsonObject, "proj.remove", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                iAddBusinessResult.removeSuccess(response);
            }

            @Override
            public void failed(String message) {
                iAddBusinessResult.removeFailed(message);
            }
        });
    }
}
