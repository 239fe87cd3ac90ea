/*
 * Sends trend detail requests (liking a trend, listing its likes, and fetching the trend itself)
 * with parameters the caller builds, using the activity as the request context. Each request
 * relays its outcome to ITrendInfoResult, and the three differ only in service name and in how a
 * successful reply is converted.
 */
package com.velsalia.www.zhanghome.model;

import android.app.Activity;

import com.velsalia.www.zhanghome.bean.Praise;
import com.velsalia.www.zhanghome.bean.Trend;
import com.velsalia.www.zhanghome.interfaces.ITrendInfo;
import com.velsalia.www.zhanghome.interfaces.ITrendInfoResult;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONObject;

public class MTrendInfo implements ITrendInfo {
    private Activity activity;
    private ITrendInfoResult iTrendInfoResult;

    public MTrendInfo(Activity activity, ITrendInfoResult iTrendInfoResult) {
        this.activity = activity;
        this.iTrendInfoResult = iTrendInfoResult;
    }

    //点赞数业务
    @Override
    public void praiseRequest(JSONObject params) {
        // params go out unchanged; the like reply is handed on as a raw string for the caller to
        // interpret.
        TOkHttpUtils.getInstance().get(activity, params, "trend.praise", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                iTrendInfoResult.praiseSuccess(response);
            }

            @Override
            public void failed(String message) {
                iTrendInfoResult.praiseFailed(message);
            }
        });
    }

    //点赞列表业务
    @Override
    public void praiseListRequest(JSONObject params) {
        TOkHttpUtils.getInstance().get(activity, params, "trend.praise_list", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // Likes arrive as a list, converted into Praise beans by ParseJsonUtils.
                iTrendInfoResult.praiseListSuccess(ParseJsonUtils.fromJsonToList(response, Praise.class));
            }

            @Override
            public void failed(String message) {
                iTrendInfoResult.praiseListFailed(message);
            }
        });
    }

    //获取动态业务
    @Override
    public void trendInfoRequest(JSONObject params) {
        TOkHttpUtils.getInstance().get(activity, params, "trend.get", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // The trend reply is converted into a single Trend bean; failures in all three
                // calls pass the server message through unchanged.
                iTrendInfoResult.trendInfoSuccess(ParseJsonUtils.fromJsonToObject(response, Trend.class));
            }

            @Override
            public void failed(String message) {
                iTrendInfoResult.trendInfoFailed(message);
            }
        });
    }
}
