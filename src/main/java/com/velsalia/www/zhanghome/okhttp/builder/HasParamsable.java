/*
 * Builder contract for setting request parameters as a map or singly.
 */
package com.velsalia.www.zhanghome.okhttp.builder;

import java.util.Map;

public interface HasParamsable
{
    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
