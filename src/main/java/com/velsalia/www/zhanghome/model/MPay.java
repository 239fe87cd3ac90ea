/*
 * Handles payment in two steps. applyRequest sends pay.apply and returns a parsed Pay.
 * aliPayRequest takes an AliPay order, formats it into the order string and runs the Alipay SDK
 * payment. That second step runs on a new thread and reports through aliPayFinish on that same
 * thread, so any UI work in the listener must be moved to the main thread.
 */
package com.velsalia.www.zhanghome.model;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.velsalia.www.zhanghome.bean.AliPay;
import com.velsalia.www.zhanghome.bean.Pay;
import com.velsalia.www.zhanghome.interfaces.IPay;
import com.velsalia.www.zhanghome.interfaces.IPayResult;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.ParseJsonUtils;
import com.velsalia.www.zhanghome.utils.PayResult;
import com.velsalia.www.zhanghome.utils.TOkHttpUtils;

import java.text.MessageFormat;

import org.json.JSONObject;

public class MPay implements IPay {

    private Activity activity;
    private IPayResult iPayResult;

    public MPay(Activity activity, IPayResult iPayResult) {
        this.activity = activity;
        this.iPayResult = iPayResult;
    }

    @Override
    public void applyRequest(JSONObject params) {
        TOkHttpUtils.getInstance().get(activity, params, "pay.apply", new TOkHttpUtils.TCallBack() {
            @Override
            public void success(String response) {
                iPayResult.applySuccess(ParseJsonUtils.fromJsonToObject(response, Pay.class));
            }

            @Override
            public void failed(String message) {
                iPayResult.applyFailed(message);
            }
        });

    }

    @Override
    public void aliPayRequest(final AliPay aliPay) {
        // PayTask.pay blocks until the Alipay flow returns, so it must not run on the main thread;
        // a plain Thread is started for each payment.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果

                String pattern = "_input_charset={0}&body={1}&notify_url={2}&out_trade_no={3}&partner={4}&" +
                        "payment_type={5}&seller_id={6}&service={7}&subject={8}&total_fee={9}&sign_type={10}&sign={11}";

                // MessageFormat fills {0} to {11} in order. A null getter prints as null, and a
                // numeric one is formatted with locale grouping, so a Number 1234.5 would appear
                // as 1,234.5.
                String info = MessageFormat.format(pattern,
                        aliPay.get_input_charset(),
                        aliPay.getBody(),
                        aliPay.getNotify_url(),
                        aliPay.getOut_trade_no(),
                        aliPay.getPartner(),
                        aliPay.getPayment_type(),
                        aliPay.getSeller_id(),
                        aliPay.getService(),
                        aliPay.getSubject(),
                        aliPay.getTotal_fee(),
                        aliPay.getSign_type(),
                        aliPay.getSign()
                );
                LogUtils.e(info);

                String result = alipay.pay(info, true);//获取支付客户端返回的结果
                // The raw result string is wrapped in PayResult for the listener to inspect.
                PayResult payResult = new PayResult(result);

                // Called from the payment thread, not the UI thread.
                iPayResult.aliPayFinish(payResult);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
