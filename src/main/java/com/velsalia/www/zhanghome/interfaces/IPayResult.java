/*
 * Delivers the Pay from the apply request or its error, and the PayResult once the Alipay payment
 * finishes.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Pay;
import com.velsalia.www.zhanghome.utils.PayResult;

public interface IPayResult {
    void applySuccess(Pay pay);
    void applyFailed(String error);
    void aliPayFinish(PayResult payResult);
}
