/*
 * Loads the trend feed and records praise for one trend. getTrendList sends a since/size window to
 * "trend.get_list" and passes a successful reply, parsed into Trend objects, to the IIndexResult
 * listener. praise sends the trend id and the stored user id from SPConfigUtils to "trend.praise"
 * and forwards the raw reply text. Every failure message is passed on unchanged.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Trend;
import com.velsalia.www.zhanghome.interfaces.IIndex;
import com.velsalia.www.zhanghome.interfaces.IIndexResult;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MIndex implements IIndex {

    IIndexResult iIndexResult;
    Context context;
    public MIndex(Context context, IIndexResult iIndexResult) {
        this.context = context;
        this.iIndexResult = iIndexResult;
    }


    @Override
    public void getTrendList(int since, int size) {
        // Logs each list request before it is built.
        LogUtils.i("MIndex","获取列表请求=========");
        JSONObject jsonObject = new JSONObject();
        try {
            // The list request carries only the window and no user id, unlike praise.
            jsonObject.put("since", since);
            jsonObject.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TOkHttpUtils.getInstance().get(context, jsonObject, "trend.get_list", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String msg) {
                iIndexResult.indexTrendSuccess(ParseJsonUtils.fromJsonToList
                        (msg, Trend.class));
            }

            @Override
            public void failed(String msg) {
                iIndexResult.indexTrendFailed(msg);
            }
        });
    }

    @Override
    public void praise(int trend_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trend_id", trend_id);
            // The praising user is always the one stored in SPConfigUtils; the caller cannot
            // choose another.
            jsonObject.put("user_id", SPConfigUtils.getUserId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TOkHttpUtils.getInstance().get(context, jsonObject, "trend.praise", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String msg) {
                // The reply text is handed on raw, so the listener must work out any updated state
                // from it.
                iIndexResult.indexPraiseSuccess(msg);
            }

            @Override
            public void failed(String msg) {
                iIndexResult.indexPraiseFailed(msg);
            }
        });
    }
}
