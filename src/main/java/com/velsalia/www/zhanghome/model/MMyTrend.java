/*
 * Handles the current user's own trend feed: paged listing, praising a trend and removing one.
 * Each is a single request whose result goes to the IMyTrendResult listener. The list and praise
 * calls fill in the stored user id through getUserId, while removeTrend sends the caller's
 * parameters as they are.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Trend;
import com.velsalia.www.zhanghome.interfaces.IMyTrend;
import com.velsalia.www.zhanghome.interfaces.IMyTrendResult;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MMyTrend implements IMyTrend {

    private Context context;
    private IMyTrendResult iMyTrendResult;

    public MMyTrend(IMyTrendResult iMyTrendResult, Context context) {
        this.context = context;
        this.iMyTrendResult = iMyTrendResult;
    }

    @Override
    public void getMyTrendList(int since, int size) {
        // since and size are passed through unchecked, and the stored id is used both as the
        // requester and as the viewed user.
        JSONObject trendListJson = new JSONObject();
        try {
            trendListJson.put("since", since);
            trendListJson.put("size", size);
            trendListJson.put("user_id", getUserId());
            trendListJson.put("view_user_id", getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TOkHttpUtils.getInstance().get(context, trendListJson, "trend.get_list", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // The response is parsed into a list of Trend items for the listener.
                iMyTrendResult.myTrendSuccess(ParseJsonUtils.fromJsonToList(response, Trend.class));
            }

            @Override
            public void failed(String message) {
                iMyTrendResult.myTrendFailed(message);
            }
        });
    }

    @Override
    public void praiseTrend(int trend_id) {
        JSONObject praiseJson = new JSONObject();
        try {
            // Only the trend id and the stored user id are sent; the raw response goes back to the
            // listener.
            praiseJson.put("trend_id", trend_id);
            praiseJson.put("user_id", getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TOkHttpUtils.getInstance().get(context, praiseJson, "trend.praise", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                iMyTrendResult.myPraiseTrendSuccess(response);
            }

            @Override
            public void failed(String message) {
                iMyTrendResult.myPraiseTrendFailed(message);
            }
        });
    }

    @Override
    public void removeTrend(JSONObject params) {
        TOkHttpUtils.getInstance().get(context, params, "trend.remove", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                iMyTrendResult.removeSuccess(response);
            }

            @Override
            public void failed(String message) {
                iMyTrendResult.removeFailed(message);
            }
        });
    }

    /**
     * Reads user_id from the userInfos store on each call, so a change to the stored id takes
     * effect on the next request.
     */
    private int getUserId() {
        //这里书写个方法，让每次调用user_id方便
        return (int) SPConfigUtils.get(context, "user_id", 0, "userInfos");
    }
}
