/*
 * Requests the server's common configuration from the "config.get_list" service with no parameters
 * and hands the outcome to ISysConstantsResult: the reply converted to SysContants on success, or
 * the failure message as received.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.SysContants;
import com.velsalia.www.zhanghome.interfaces.ISysConstantsResult;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONObject;

public class MSysConstants {
    private Context context;
    private ISysConstantsResult iSysConstantsResult;
    public MSysConstants(Context context,ISysConstantsResult iSysConstantsResult){
        this.context = context;
        this.iSysConstantsResult = iSysConstantsResult;
    }
    //系统常用参数查询请求
    public void sysConstantsRequest() {
        //系统常用参数请求服务
        TOkHttpUtils.getInstance().get(context, new JSONObject(), "config.get_list", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // The whole reply, not just a data field, is given to ParseJsonUtils for
                // conversion, and the result is passed on without a null check.
                iSysConstantsResult.sysConstantsSuccess(ParseJsonUtils.fromJsonToObject(response, SysContants.class));
            }

            @Override
            public void failed(String message) {
                iSysConstantsResult.sysConstantsFailed(message);
            }
        });
    }
}
