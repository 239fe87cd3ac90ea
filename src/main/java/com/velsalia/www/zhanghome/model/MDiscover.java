/*
 * Fetches the data for the Discover bean. discoverRequest sends an empty JSON body as "act.rcmd"
 * and parses a successful reply into one Discover object for the IDiscoverResult listener. A
 * failure message is passed on unchanged.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Discover;
import com.velsalia.www.zhanghome.interfaces.IDiscover;
import com.velsalia.www.zhanghome.interfaces.IDiscoverResult;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import org.json.JSONObject;

/**功能
 * Model层代码
 */

public class MDiscover implements IDiscover {
    private Context context;

    private IDiscoverResult iDiscoverResult;
    public MDiscover(Context context, IDiscoverResult iDiscoverResult) {
        this.context = context;
        this.iDiscoverResult = iDiscoverResult;
    }

    @Override
    public void discoverRequest() {
        // The body is empty: no user id or paging values are sent.
        TOkHttpUtils.getInstance().get(context, new JSONObject(), "act.rcmd" , new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String msg) {
                iDiscoverResult.discoverRequestSuccess(ParseJsonUtils.fromJsonToObject(msg, Discover.class));
            }

            @Override
            public void failed(String msg) {
                iDiscoverResult.discoverRequestFailed(msg);
            }
        });
    }
}
