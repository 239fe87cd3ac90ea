/*
 * Holds the parts every outgoing request shares and turns them into an OkHttp Request.
 * generateRequest sets the URL, the tag and each header, then hands the builder to the subclass
 * for the method and body. build wraps this object in a RequestCall, which calls generateRequest
 * only when it is executed.
 */
package com.velsalia.www.zhanghome.okhttp.request;

import java.util.Map;

import okhttp3.Request;

/**
 * 一个待发出的请求：地址、标记、参数和请求头，由子类决定请求方法和请求体
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    /**
     * 设置请求方法和请求体
     */
    protected abstract void buildRequest(Request.Builder builder);

    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * 生成 OkHttp 的请求；地址为null（如没有网络时）抛出 IllegalArgumentException
     */
    public Request generateRequest() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        // This runs after the URL, tag and headers are set, so a subclass only has to add the
        // method and body.
        buildRequest(builder);
        return builder.build();
    }
}
