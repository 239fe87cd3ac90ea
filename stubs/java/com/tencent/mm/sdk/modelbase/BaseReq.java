package com.tencent.mm.sdk.modelbase;

/**
 * Part of the WeChat SDK stand-in (see openapi.WXAPIFactory): a request sent to WeChat.
 */
public abstract class BaseReq {
    public abstract int getType();
}
