/*
 * Sends an apply request from a JSON parameter and starts an Alipay payment with an AliPay object.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.AliPay;

import org.json.JSONObject;

public interface IPay {
    void applyRequest(JSONObject param);
    void aliPayRequest(AliPay aliPay);
}
