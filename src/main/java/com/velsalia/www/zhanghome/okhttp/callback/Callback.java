/*
 * Splits a request's handling into three steps: parseNetworkResponse converts the response, then
 * onError or onResponse reports the outcome.
 */
package com.velsalia.www.zhanghome.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调：parseNetworkResponse 在工作线程上把返回转成 T，onError / onResponse 在主线程上调用
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
