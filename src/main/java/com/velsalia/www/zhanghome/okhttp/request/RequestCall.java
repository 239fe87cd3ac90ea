/*
 * Connects a built request to the shared OkHttp client: execute builds the Call, stores it, and
 * passes it to OkHttpUtils to run.
 */
package com.velsalia.www.zhanghome.okhttp.request;

import com.velsalia.www.zhanghome.okhttp.OkHttpUtils;
import com.velsalia.www.zhanghome.okhttp.callback.Callback;

import okhttp3.Call;

/**
 * 对 OkHttp Call 的封装，execute 异步发出请求
 */
public class RequestCall {
    private OkHttpRequest okHttpRequest;
    /**
     * This stays null until execute has built the request, so getCall returns null before then.
     */
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public Call getCall() {
        return call;
    }

    /**
     * 异步执行；请求无法生成时（如地址为null）也通过 callback.onError 在主线程上报告
     */
    public <T> void execute(Callback<T> callback) {
        try {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.generateRequest());
        } catch (IllegalArgumentException e) {
            // The Call argument is null because building the request failed before any Call
            // existed.
            OkHttpUtils.getInstance().sendFailResult(null, e, callback);
            return;
        }
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
