/*
 * Fetches the detail of one project with proj.get, sending the stored user id and the given
 * project id, then passes the parsed Project or the error message to IProjDetailResult.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Project;
import com.velsalia.www.zhanghome.interfaces.IProjDetail;
import com.velsalia.www.zhanghome.interfaces.IProjDetailResult;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class MProjDetail implements IProjDetail {

    private Context context;
    private IProjDetailResult iProjDetailResult;

    public MProjDetail(Context context, IProjDetailResult iProjDetailResult) {
        this.context = context;
        this.iProjDetailResult = iProjDetailResult;
    }

    /**
     * 项目详情
     */
    @Override
    public void projDetailRequest(Context context, int proj_id) {
        // Uses the context argument rather than the constructor's, and passes its application
        // context to the request.
        TOkHttpUtils.getInstance().get(context.getApplicationContext(), getProjDetailJson(context, proj_id), "proj.get", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // The whole response is parsed into a Project.
                Project project = ParseJsonUtils.fromJsonToObject(response, Project.class);
                iProjDetailResult.projDetailRequestSuccess(project);
            }

            @Override
            public void failed(String message) {
                iProjDetailResult.projDetailRequestFailed(message);
            }
        });
    }

    /**
     * Builds the proj.get body with the user id from Tools. A JSON failure is only printed, and
     * the object is returned with whatever was put before the failure.
     */
    private JSONObject getProjDetailJson(Context context, int proj_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", Tools.getUserId(context));
            jsonObject.put("proj_id", proj_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
