package com.tencent.mm.sdk.modelbase;

/**
 * Part of the WeChat SDK stand-in (see openapi.WXAPIFactory): WeChat's answer to a request.
 * errCode 0 is success, -2 the user cancelled.
 */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
