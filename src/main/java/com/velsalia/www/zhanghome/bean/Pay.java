/*
 * Groups an order id with prepay parameter objects for two payment channels, each exposed by a
 * plain getter and setter. Either prepay object stays null until set.
 */
package com.velsalia.www.zhanghome.bean;

public class Pay {
    private AliPay aliprepay;  //	Object	支付宝支付必要参数
    private String order_id; //	string	订单id
    private WxPay wxprepay; //	Object	微信支付必要参数

    public AliPay getAliprepay() {
        return aliprepay;
    }

    public void setAliprepay(AliPay aliprepay) {
        this.aliprepay = aliprepay;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public WxPay getWxprepay() {
        return wxprepay;
    }

    public void setWxprepay(WxPay wxprepay) {
        this.wxprepay = wxprepay;
    }
}
