/*
 * Turns an OkHttp response into its whole body text, for callbacks that want the raw string.
 */
package com.velsalia.www.zhanghome.okhttp.callback;

import okhttp3.Response;

/**
 * 以字符串返回结果的回调
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
