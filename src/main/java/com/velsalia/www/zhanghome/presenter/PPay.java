/*
 * Presenter for paying one order. applyPay sends the order and payment type through MPay, and
 * applySuccess stores the returned Pay before posting APPLY_SUCCESS. PayHandler then runs
 * wxProPay, which either sends a WeChat PayReq (type 1) or passes the Alipay data back to MPay
 * (type 2). MPay reports the Alipay outcome through aliPayFinish, and alipayResult then shows a
 * toast for the status and opens the order-detail web page. pay_type is written by applyPay and
 * read later by wxProPay, so it must belong to the same request.
 */
package com.velsalia.www.zhanghome.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.velsalia.www.zhanghome.activity.WebViewActivity;
import com.velsalia.www.zhanghome.bean.AliPay;
import com.velsalia.www.zhanghome.bean.Pay;
import com.velsalia.www.zhanghome.bean.WxPay;
import com.velsalia.www.zhanghome.interfaces.IPayResult;
import com.velsalia.www.zhanghome.interfaces.IPayView;
import com.velsalia.www.zhanghome.model.MPay;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.PayManager;
import com.velsalia.www.zhanghome.utils.PayResult;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PPay implements IPayResult {

    private static final int APPLY_FAILED = 101;
    private static final int APPLY_SUCCESS = 102;
    private static final int ALIPAY_FINISH = 202;
    /**
     * Taken from the constructor and used only to build the order-detail URL. applyPay sends its
     * own orderid argument instead.
     */
    private String orderId;
    /**
     * Created only in the WeChat branch of wxProPay. Until then check() has no API object to
     * query.
     */
    private IWXAPI api;
    private IPayView iPayView;
    private Activity activity;
    private PayHandler handler;
    private MPay mPay;
    private Pay pay;
    /**
     * Type 1 selects WeChat and type 2 selects Alipay. Any other value makes wxProPay start
     * nothing.
     */
    private int pay_type;
    private PayResult payResult;

    public PPay(IPayView iPayView, String orderId) {
        this.orderId = orderId;
        this.iPayView = iPayView;
        this.activity = (Activity) iPayView;
        mPay = new MPay(activity, this);
        handler = new PayHandler(this);
    }

    /**
     * 申请支付,得到支付信息
     */
    public void applyPay(String orderid, int pay_type) {
        this.pay_type = pay_type;
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", SPConfigUtils.getUserId(activity));
            params.put("orderid", orderid);
            params.put("pay_type", pay_type);
            mPay.applyRequest(params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the server's prepay fields into a PayReq and registers the app id before sendReq.
     * Null prepay data for the chosen type means nothing is launched.
     */
    private void wxProPay() {

        if (pay_type == 1) {

            WxPay wxPay = pay.getWxprepay();
            if (wxPay != null) {
                LogUtils.d("PPay", "微信支付+" + wxPay.getAppid());
                api = WXAPIFactory.createWXAPI(activity, wxPay.getAppid());
                iPayView.setData(wxPay.getAppid());
                api.registerApp(wxPay.getAppid());

                PayReq req = new PayReq();
                req.appId = wxPay.getAppid();
                req.partnerId = wxPay.getPartnerid();
                req.prepayId = wxPay.getPrepayid();
                req.packageValue = wxPay.getPackages();
                req.nonceStr = wxPay.getNoncestr();
                req.timeStamp = wxPay.getTimestamp();
                req.sign = wxPay.getSign();
                req.extData = "app data"; // optional
                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信

                api.sendReq(req);
            }
        } else if (pay_type == 2) {

            AliPay aliPay = pay.getAliprepay();
            if (aliPay != null) {
                // The Alipay prepay data goes back to the model, and its outcome returns through
                // aliPayFinish.
                mPay.aliPayRequest(aliPay);
            }
        }
    }

    /**
     * Status "9000" shows success, "8000" shows pending and anything else shows failure. In all
     * three cases the order-detail page opens and PayManager.payFinish is called afterwards.
     */
    private void alipayResult() {

        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
        } else {
            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
            if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }

        Intent it = new Intent(activity, WebViewActivity.class);
        it.putExtra("title", "订单详情");
        // The detail URL is the base web URL with the constructor's orderId and the stored user id
        // as query parameters.
        it.putExtra("url", HttpRequestUtil.getWeb_url() + "/account/orderdetail?orderid=" + orderId + "&userid=" + SPConfigUtils.getUserId(activity));
        activity.startActivity(it);
        PayManager.payFinish();
    }

    /**
     * Shows only true or false, from comparing the installed client's supported API level with a
     * fixed minimum. It requires api to be set by an earlier WeChat payment.
     */
    public void check() {
        // 微信客户端支持支付的最低API版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        Toast.makeText(activity, String.valueOf(isPaySupported), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void applySuccess(Pay pay) {
        this.pay = pay;
        handler.sendEmptyMessage(APPLY_SUCCESS);
    }

    @Override
    public void applyFailed(String message) {
        handler.sendMessage(Tools.getMsg(message, APPLY_FAILED));
    }

    @Override
    public void aliPayFinish(PayResult payResult) {
        this.payResult = payResult;
        handler.sendEmptyMessage(ALIPAY_FINISH);
    }

    private static class PayHandler extends Handler {

        private WeakReference<PPay> presenter;

        public PayHandler(PPay pPay) {
            presenter = new WeakReference<>(pPay);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case APPLY_FAILED:
                    ToastUtils.toastShort(presenter.get().activity, "获取订单信息失败");
                    break;
                // After the toast the payment is launched, then PayManager.payFinish runs before
                // this activity is handed to PayManager.add.
                case APPLY_SUCCESS:
                    ToastUtils.toastShort(presenter.get().activity, "获取订单信息成功");
                    presenter.get().wxProPay();
                    PayManager.payFinish();
                    PayManager.add(presenter.get().activity);
                    break;

                case ALIPAY_FINISH:
                    presenter.get().alipayResult();
                    break;

                default:
                    break;
            }

        }
    }
}
