/*
 * Receives WeChat SDK callbacks after a payment. onCreate and onNewIntent hand the incoming Intent
 * to the IWXAPI, which calls back onReq or onResp on this activity. onResp reads the saved order
 * id. When there is one, it opens WebViewActivity on an order-detail page built from the web base
 * URL, that order id and the stored user id, and clears the saved pay state. The activity then
 * finishes in every case. onResume also clears the saved pay state, and the back key is ignored.
 */
package com.velsalia.www.zhanghome.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.activity.WebViewActivity;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.PayManager;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

// 微信回调
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private IWXAPI api;

    private TextView tv_result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // The API has to be created with the app id before handleIntent, because handleIntent is
        // the call that dispatches the intent to onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, getAppid());
        api.handleIntent(getIntent(), this);
        tv_result = (TextView) findViewById(R.id.tv_pay_result);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback, and api already exists from
        // onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 清除保存的订单信息
        PayManager.payFinish();
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.d(TAG, "onReq, errCode = " + req);

        // Every request type falls to default, so a request is only logged.
        switch (req.getType()) {
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // 重写返回事件，让它禁止返回

    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d(TAG, "onResp, errCode = " + resp.errCode);
        // Only a saved order id opens the order details page and clears the pay state; the
        // activity finishes either way.
        String order_id=getOrderId();
        // With no saved order id, no page opens and the method only reaches finish.
        if(order_id!=null){
            Intent it=new Intent(this,WebViewActivity.class);
            it.putExtra("title","订单详情");
            it.putExtra("url",HttpRequestUtil.getWeb_url()+"/account/orderdetail?orderid="+order_id+"&userid="+SPConfigUtils.getUserId(this));
            startActivity(it);
            PayManager.payFinish();
        }
        finish();

        // 5: 微信支付的响应类型
        if (resp.getType() == 5) {


            // These errCode branches run after finish() and only break, so the result code changes
            // nothing on screen.
            switch (resp.errCode){


                case -2:

                    break;
                case 0:

                    break;

            }
        }


    }



}
