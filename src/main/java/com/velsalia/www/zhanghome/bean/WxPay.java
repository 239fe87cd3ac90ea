/*
 * Read-only holder for the WeChat Pay prepay parameters. Each getter returns the stored string
 * unchanged.
 */
package com.velsalia.www.zhanghome.bean;

/**
 * 微信支付必要参数（pay.apply 返回的 wxprepay），字段名与服务器返回的key一致，都是字符串
 */
public class WxPay {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Named packages because package is a Java keyword and cannot be a field name.
     */
    private String packages; //	string	扩展字段，固定为 Sign=WXPay
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackages() {
        return packages;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
