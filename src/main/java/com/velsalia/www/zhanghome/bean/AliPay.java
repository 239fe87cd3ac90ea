/*
 * Read-only holder for the Alipay parameters. It has no setters or constructor arguments, so
 * whatever builds it must set the fields directly, matched to the key names. Each getter returns
 * the stored string unchanged.
 */
package com.velsalia.www.zhanghome.bean;

/**
 * 支付宝支付必要参数（pay.apply 返回的 aliprepay），字段名与服务器返回的key一致。
 * 都是字符串：MPay 用 MessageFormat 拼订单串，数字会被加上千位分隔符
 */
public class AliPay {
    private String _input_charset;
    private String body;
    private String notify_url;
    private String out_trade_no;
    private String partner;
    private String payment_type;
    private String seller_id;
    private String service;
    private String subject;
    private String total_fee;
    private String sign_type;
    /**
     * sign and sign_type arrive with the other fields. Nothing here computes or checks them.
     */
    private String sign;

    public String get_input_charset() {
        return _input_charset;
    }

    public String getBody() {
        return body;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPartner() {
        return partner;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getService() {
        return service;
    }

    public String getSubject() {
        return subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getSign() {
        return sign;
    }
}
