/*
 * Holds the fields shared by request builders. url() stores the address and returns this so calls
 * chain, and each subclass's build() turns the fields into a RequestCall.
 */
package com.velsalia.www.zhanghome.okhttp.builder;

import com.velsalia.www.zhanghome.okhttp.request.RequestCall;

import java.util.Map;

/**
 * 请求构造器的公共部分：地址、标记、参数和请求头
 */
public abstract class OkHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public abstract RequestCall build();
}
