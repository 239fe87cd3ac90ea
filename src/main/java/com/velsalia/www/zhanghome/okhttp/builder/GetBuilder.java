/*
 * Turns the builder's url, tag, params and headers into a RequestCall by handing them to
 * OtherRequest with the method GET.
 */
package com.velsalia.www.zhanghome.okhttp.builder;

import com.velsalia.www.zhanghome.okhttp.request.OtherRequest;
import com.velsalia.www.zhanghome.okhttp.request.RequestCall;

/**
 * GET 请求构造器；地址里已带好全部参数
 */
public class GetBuilder extends OkHttpRequestBuilder {

    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "GET", url, tag, params, headers).build();
    }
}
