/*
 * Sends a request with any method name. GET and HEAD get no body; every other method gets either
 * the given RequestBody or the content string as UTF-8 plain text.
 */
package com.velsalia.www.zhanghome.okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 任意方法的请求：GET、HEAD 没有请求体；其他方法发送 requestBody，没有时把 content 作为文本发送
 */
public class OtherRequest extends OkHttpRequest {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private RequestBody requestBody;
    private String content;
    private String method;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
    }

    @Override
    protected void buildRequest(Request.Builder builder) {
        // method must not be null, and the names are compared exactly, so only upper-case "GET"
        // and "HEAD" take the bodiless branches.
        if (method.equals("GET")) {
            builder.get();
        } else if (method.equals("HEAD")) {
            builder.head();
        } else {
            // For example, "PUT" with no requestBody and null content sends an empty text/plain
            // body, because these methods need some body.
            builder.method(method, requestBody != null ? requestBody
                    : RequestBody.create(MEDIA_TYPE_PLAIN, content == null ? "" : content));
        }
    }
}
