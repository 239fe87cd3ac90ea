/*
 * Sends requests about another user's page: their profile via user.get, their trend list via
 * trend.get_list, a praise for one of their trends, and a contact.add request. Each of the four
 * methods sends the caller's params to one endpoint and maps success and failure to a matching
 * pair on IOtherTrendResult. No fields are filled in here, so every field, including any user id,
 * must already be in params.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Trend;
import com.velsalia.www.zhanghome.bean.User;
import com.velsalia.www.zhanghome.interfaces.IOtherTrend;
import com.velsalia.www.zhanghome.interfaces.IOtherTrendResult;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONObject;

public class MOtherTrend implements IOtherTrend {
    private Context context;
    /**
     * Package-private, unlike context, and set only in the constructor.
     */
    IOtherTrendResult iOtherTrendResult;

    public MOtherTrend(Context context, IOtherTrendResult iOtherTrendResult) {
        this.context = context;
        this.iOtherTrendResult = iOtherTrendResult;
    }

    @Override
    public void userInfoRequest(JSONObject params) {
        TOkHttpUtils.getInstance().get(context, params, "user.get", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // The response is parsed into a User, from the same user.get endpoint MMe uses for
                // the own profile.
                iOtherTrendResult.infoSuccess(ParseJsonUtils.fromJsonToObject(response, User.class));
            }

            @Override
            public void failed(String message) {
                iOtherTrendResult.infoFailed(message);
            }
        });
    }

    @Override
    public void userTrendRequest(JSONObject params) {
        TOkHttpUtils.getInstance().get(context, params, "trend.get_list", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // Parsed into a list of Trend objects, as in the own-feed listing.
                iOtherTrendResult.trendSuccess(ParseJsonUtils.fromJsonToList(response, Trend.class));
            }

            @Override
            public void failed(String message) {
                iOtherTrendResult.trendFailed(message);
            }
        });
    }

    @Override
    public void praiseRequest(JSONObject params) {
        TOkHttpUtils.getInstance().get(context, params, "trend.praise", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                // The raw response is passed on unparsed, as is the contact.add response below.
                iOtherTrendResult.praiseSuccess(response);
            }

            @Override
            public void failed(String message) {
                iOtherTrendResult.praiseFailed(message);
            }
        });
    }

    @Override
    public void addFriendRequest(JSONObject params) {
        TOkHttpUtils.getInstance().get(context, params, "contact.add", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                iOtherTrendResult.addSuccess(response);
            }

            @Override
            public void failed(String message) {
                iOtherTrendResult.addFailed(message);
            }
        });
    }
}
