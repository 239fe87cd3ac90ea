/*
 * Payment screen for one order. It reads the order id, name and amount from the launch intent,
 * shows them, and lets the user pick a payment channel before handing the order to PPay. pay_type
 * starts at 1 with the first icon selected, and the two layout clicks switch it between 1 and 2
 * along with the highlight. The confirm button stores the order id through setOrderId, asks the
 * presenter to apply the payment, and then disables itself. setData is the presenter callback, and
 * it passes its string to setAppid.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.interfaces.IPayView;
import com.velsalia.www.zhanghome.presenter.PPay;
import com.velsalia.www.zhanghome.utils.PayManager;

/**
 * 支付界面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, IPayView {
    private Button btn_sure;
    private TextView tv_id, tv_name, tv_price;
    private ImageView iv_wechat, iv_alipay;
    private LinearLayout lay_alipay, lay_wechat;
    private int pay_type = 1;//支付方式 1 微信  2支付宝
    private String order_id, order_name, order_price;

    private PPay pPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        bindViews();
        Intent it = getIntent();
        order_id = it.getStringExtra("orderid");
        order_name = it.getStringExtra("order_name");
        order_price = it.getStringExtra("buy_amount");
        // With the "payFinish" extra missing, the default true applies, so PayManager.payFinish()
        // runs unless the caller explicitly passes false.
        if (it.getBooleanExtra("payFinish", true)) {
            PayManager.payFinish();
        }
        tv_id.setText(order_id);
        tv_name.setText(order_name);
        // The amount string is shown exactly as received after the yuan sign; no number formatting
        // is applied.
        tv_price.setText("¥" + order_price);
        pPay = new PPay(this, order_id);
    }

    private void bindViews() {
        btn_sure = (Button) findViewById(R.id.btn_pay_sure);
        tv_id = (TextView) findViewById(R.id.tv_pay_order_id);
        tv_name = (TextView) findViewById(R.id.tv_pay_order_name);
        tv_price = (TextView) findViewById(R.id.tv_pay_order_price);
        iv_wechat = (ImageView) findViewById(R.id.iv_pay_wechat);
        iv_alipay = (ImageView) findViewById(R.id.iv_pay_alipay);
        lay_alipay = (LinearLayout) findViewById(R.id.lay_pay_alipay);
        lay_wechat = (LinearLayout) findViewById(R.id.lay_pay_wx);
        // Matches the default pay_type of 1, so the highlighted icon and the stored choice agree
        // before any tap.
        iv_wechat.setSelected(true);
        lay_wechat.setOnClickListener(this);
        lay_alipay.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_pay_wx:
                pay_type = 1;
                iv_alipay.setSelected(false);
                iv_wechat.setSelected(true);
                break;
            case R.id.lay_pay_alipay:
                pay_type = 2;
                iv_alipay.setSelected(true);
                iv_wechat.setSelected(false);
                break;
            case R.id.btn_pay_sure:
                setOrderId(order_id);
                pPay.applyPay(order_id, pay_type);
                // Disabled after one tap so the same order is not submitted twice; nothing in this
                // class enables it again.
                btn_sure.setEnabled(false);
                btn_sure.setText("正在支付..");
                break;
        }

    }

    @Override
    public void setData(String s) {
        // Runs after the presenter responds to applyPay, and passes the returned string on to the
        // base activity.
        setAppid(s);
    }
}
