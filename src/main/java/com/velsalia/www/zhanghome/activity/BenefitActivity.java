/*
 * Shows one benefit's detail page and lets the user apply for it, donate to it, comment on it or
 * share it. The intent's "url" is loaded into a JavaScript-enabled WebView, and the text after its
 * last slash is used as the benefit id. PBenefit fetches the details with that id and hands them
 * back through setBenefitDetail, which sets the title and the state of the apply and donate
 * buttons. Both buttons open ApplyActivity with request code 202, and only the "type" extra
 * differs between them. A success result from ApplyActivity triggers a new detail request, so the
 * buttons show the new status.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.Common;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.bean.Benefit;
import com.velsalia.www.zhanghome.interfaces.IBenefitView;
import com.velsalia.www.zhanghome.presenter.PBenefit;
import com.velsalia.www.zhanghome.utils.CommentView;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ShareUtils;
import com.velsalia.www.zhanghome.utils.Tishi;
import com.velsalia.www.zhanghome.view.TitleBar;

public class BenefitActivity extends BaseActivity implements IBenefitView, View.OnClickListener, TitleBar.RightButtonListener {
    /**
     * Taken from the url in onCreate, for example ".../benefit/42" gives "42". It is also parsed
     * as an int for CommentView, so the url must end in digits.
     */
    private String sbid;
    private String url;
    private TitleBar titleBar;//标题栏
    private WebView webView;//网页
    private Button btn_donate,btn_apply;//捐赠/申请按钮
    private LinearLayout lay_donate,lay_benefit;
    private PBenefit pBenefit;
    private CommentView commentView;
    /**
     * Sent as the "type" extra so ApplyActivity can tell an application (1) from a donation (2).
     */
    private final int APPLY = 1;
    private final int DONATE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit);
        // The launching intent must carry a "url" extra, because the substring call on the next
        // line throws on null.
        url = getIntent().getStringExtra("url");
        sbid = url.substring(url.lastIndexOf("/")+1);
        // bindViews must run after sbid is set, because it parses sbid to build the CommentView.
        bindViews();
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts can reach this activity under the name "android".
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
        pBenefit = new PBenefit(this,sbid);
        // The result arrives later through setBenefitDetail, which sets the title and the button
        // states.
        pBenefit.detailRequest();
        // The donate bar is visible only while the comment view reports that it is gone.
        commentView.setCommentVisibleListener(new CommentView.CommentVisibleListener() {
            @Override
            public void gone() {
                lay_donate.setVisibility(View.VISIBLE);
            }

            @Override
            public void visible() {
                lay_donate.setVisibility(View.GONE);
            }
        });

    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar_benefit);
        webView = (WebView) findViewById(R.id.webView_benefit);
        btn_donate = (Button) findViewById(R.id.btn_benefit_detail_donate);
        btn_apply = (Button) findViewById(R.id.btn_benefit_detail_apply);
        lay_donate = (LinearLayout) findViewById(R.id.lay_benefit_donate);
        lay_benefit = (LinearLayout) findViewById(R.id.lay_benefit);
        // Tapping the page container closes an open comment view.
        lay_benefit.setOnClickListener(this);
        btn_donate.setOnClickListener(this);
        btn_apply.setOnClickListener(this);
        // Integer.parseInt throws NumberFormatException if the url's last segment is not numeric.
        commentView = new CommentView(this, Integer.parseInt(sbid),Common.COMT_TYPE_BENEFIT);
        titleBar.setRightButtonListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_benefit:
                commentView.hideComment();
                break;
            case R.id.btn_benefit_detail_donate:
                // If no user is stored, checkLogin shows a prompt and nothing is opened.
                if (checkLogin()) {
                    Intent it = new Intent(this, ApplyActivity.class);
                    it.putExtra("id", sbid);
                    it.putExtra("type", DONATE);
                    // Request code 202 is the only code that onActivityResult acts on.
                    startActivityForResult(it, 202);
                }
                break;
            case R.id.btn_benefit_detail_apply:
                if (checkLogin()) {
                    Intent it = new Intent(this, ApplyActivity.class);
                    it.putExtra("id", sbid);
                    it.putExtra("type", APPLY);
                    startActivityForResult(it, 202);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed applications leave the buttons as they were, and only a success
        // reloads the details.
        if (requestCode == 202 && resultCode == ApplyActivity.RESULT_SUCCESS) {
            pBenefit.detailRequest();
        }
    }

    @Override
    public void onRightBtnClick() {
        ShareUtils.share(this,"公益分享",url);
    }

    /**
     * Reads "user_id" from the "userInfos" preferences with a default of 0. A value of 0 counts as
     * not logged in, so the method shows the Tishi prompt and returns false.
     */
    public boolean checkLogin(){
        boolean loggedIn = true;
        int userId = (Integer) SPConfigUtils.get(this,"user_id",0,"userInfos");
        if (userId ==0) {
            Tishi.tishi(this);
            loggedIn = false;
        }
        return loggedIn;
    }

    @Override
    public void setBenefitDetail(Benefit benefit) {
        titleBar.setTitle(benefit.getName());
        LogUtils.i("BenefitDetailAty",benefit.toString());
        LogUtils.d("BenefitDetailAty",benefit.toString());
       //申请按钮的状态
        if (!benefit.is_apply()){
            btn_apply.setText("我要申请");
        }else {
            int apply_status = benefit.getApply_status();
            switch (apply_status){
                case 1:
                    btn_apply.setEnabled(false);
                    btn_apply.setText("申请中");
                    break;
                case 2:
                    btn_apply.setEnabled(false);
                    btn_apply.setText("申请通过");
                    break;
                case 3:
                    btn_apply.setEnabled(false);
                    btn_apply.setText("申请拒绝");
                    break;
                case 4:
                    btn_apply.setText("申请");
                    btn_apply.setEnabled(true);
                    break;
            }
        }
        //捐款状态
        if (!benefit.is_denate()){
            btn_donate.setText("我要捐赠");
            btn_donate.setEnabled(true);
        }else {
            int denate_status = benefit.getDenate_status();
            switch (denate_status){
                case 1:
                    btn_donate.setEnabled(false);
                    btn_donate.setText("申请中(捐赠)");
                    break;
                case 2:
                    btn_donate.setEnabled(false);
                    btn_donate.setText("申请通过(捐赠)");
                    break;
                case 3:
                    btn_donate.setEnabled(false);
                    btn_donate.setText("申请拒绝(捐赠)");
                    break;
                case 4:
                    btn_donate.setText("我要捐赠");
                    btn_donate.setEnabled(true);
                    break;
            }
        }
    }
}
