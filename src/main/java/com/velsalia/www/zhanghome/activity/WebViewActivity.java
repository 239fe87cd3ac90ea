/*
 * Shows a URL from the launching Intent in a WebView, passing it and each intercepted in-page link
 * through RuleMatch.match, and lets the page's JavaScript open native screens through the
 * @JavascriptInterface methods registered under the name "android". init reads the extras, sets up
 * the title bar and the WebView, and installs a client that intercepts links and records the
 * current page in pageUrl. Each bridge method first calls ownPage(), which compares pageUrl with
 * HttpRequestUtil's web URL, and returns early unless they match; otherwise it starts the matching
 * activity. The back key and the title bar's back button both go through goBack, which walks the
 * WebView history before finishing the activity.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.PayManager;
import com.velsalia.www.zhanghome.utils.RuleMatch;
import com.velsalia.www.zhanghome.utils.ShareUtils;
import com.velsalia.www.zhanghome.view.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页显示页面
 */
public class WebViewActivity extends BaseActivity {

    private WebView wv_head;
    private TitleBar titleBar;
    private ProgressBar pb_webview;
    /**
     * Set from the "isShare" extra; when true, the title bar shows a share icon whose click
     * handler does nothing.
     */
    private boolean isShare = false;
    private Intent intent;
    private String url;
    /**
     * Last URL seen by shouldOverrideUrlLoading, before rewriting; the share buttons read it when
     * clicked, so they share the most recent link followed.
     */
    private String secondUrl;
    /**
     * Page title from the Intent; besides the title bar, the values "我的项目" and "我的订单" change
     * behaviour in init, applyPay and goBack.
     */
    private String title;
    private String TAG = "WebViewActivity";
    /**
     * When true, projDetail opens ProjActivity for a result so that this page can be reloaded on
     * return.
     */
    private boolean is_edit = false;
    /** The page shown now: bridge calls are acted on only while it is one of the app's own (see ownPage). */
    private volatile String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        PayManager.add(this);
        init();
    }

    /**
     * Returns the URL after RuleMatch rewriting once init has run, or null if the Intent carried
     * none.
     */
    public String getUrl() {
        return url;
    }


    public void init() {
        intent = getIntent();
        isShare = intent.getBooleanExtra("isShare", false);
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        is_edit = intent.getBooleanExtra("is_edit", false);
        // Without a URL there is nothing to show, so the activity finishes before any view is
        // bound and the rest of init must not run.
        if (url == null) {
            finish();
            return;
        }
        url = RuleMatch.match(WebViewActivity.this, url);
        LogUtils.i("DiscoverInfo", "url ; " + url);

        bindViews();
        pb_webview.setVisibility(View.VISIBLE);
        pb_webview.setMax(100);
        if (title != null) titleBar.setTitle(title);
        if (isShare) {
            titleBar.setRightImg(R.drawable.title_share);
            titleBar.setRightButtonListener(new TitleBar.RightButtonListener() {
                @Override
                public void onRightBtnClick() {
                }
            });
        }

        titleBar.setBackListener(new TitleBar.BackListener() {
            @Override
            public void back() {
                goBack();
            }
        });
        // Runs after the isShare block, so for this title the add button replaces any share icon
        // and listener set above.
        if ("我的项目".equals(title)) {
            titleBar.setRightImg(R.mipmap.nav_icon_xinzeng);
            titleBar.setRightButtonListener(new TitleBar.RightButtonListener() {
                @Override
                public void onRightBtnClick() {
                    startActivity(new Intent(WebViewActivity.this, AddBusinessActivity.class));
                }
            });
        }

        wv_head = (WebView) findViewById(R.id.wv_head);
        wv_head.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv_head.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods to page scripts as window.android;
        // those calls arrive off the UI thread, which is why pageUrl is volatile.
        wv_head.addJavascriptInterface(this, "android");
        wv_head.setWebChromeClient(new WebChromeClient());
        // Set before loading so that ownPage() has a value even before the first onPageStarted
        // fires.
        pageUrl = url;
        wv_head.loadUrl(url);
        wv_head.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden and reset to zero; below that it just shows the
                // percentage.
                if (newProgress == 100) {
                    pb_webview.setVisibility(View.GONE);
                    pb_webview.setProgress(0);
                } else {
                    pb_webview.setProgress(newProgress);
                }
            }
        });
        // 监听WebView跳转事件
        wv_head.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("DiscoverInfoAty", url);
                secondUrl = url;
                // Only these two path fragments get a share button; other links leave the title
                // bar as it was until goBack clears it.
                if (secondUrl.contains("org/index")) {
                    titleBar.setRightImg(R.drawable.title_share);
                    titleBar.setRightButtonListener(new TitleBar.RightButtonListener() {
                        @Override
                        public void onRightBtnClick() {
                            ShareUtils.share(WebViewActivity.this, "联络分享", secondUrl);
                        }
                    });
                } else if (secondUrl.contains("culture/index")) {
                    titleBar.setRightImg(R.drawable.title_share);
                    titleBar.setRightButtonListener(new TitleBar.RightButtonListener() {
                        @Override
                        public void onRightBtnClick() {
                            ShareUtils.share(WebViewActivity.this, "文化分享", secondUrl);
                        }
                    });
                }

                // The page is loaded here with the rewritten URL, and true is returned so the
                // WebView does not also load the original one.
                view.loadUrl(RuleMatch.match(WebViewActivity.this, url));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records each page as it starts, so the bridge checks see the current origin,
                // including pages reached by redirects or history.
                pageUrl = url;
            }
        });
    }

    /** Whether the page shown now comes from the app's own web host, the WEB_URL of config.properties. */
    private boolean ownPage() {
        Uri web = Uri.parse(HttpRequestUtil.getWeb_url()), page = Uri.parse(pageUrl);
        return web.getScheme().equalsIgnoreCase(String.valueOf(page.getScheme()))
                && web.getEncodedAuthority().equalsIgnoreCase(String.valueOf(page.getEncodedAuthority()));
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar_discover_info);
        pb_webview = (ProgressBar) findViewById(R.id.pb_head_webview);
    }

    /**
     * web页面点击了公益招聘，跳转到公益招聘详情
     *
     * @param url
     */
    @JavascriptInterface
    public void benefitDetail(String url) {
        if (!ownPage()) return;
        Intent it = new Intent(WebViewActivity.this, BenefitActivity.class);
        it.putExtra("url", url);
        startActivity(it);
    }

    /**
     * web页面点击了活动，跳转到活动详情
     *
     * @param act_id
     */
    @JavascriptInterface
    public void actDetail(String act_id) {
        if (!ownPage()) return;
        Intent it = new Intent(WebViewActivity.this, ActDetailActivity.class);
        // The id must be a decimal integer string; otherwise parseInt throws NumberFormatException
        // out of the bridge call and no activity starts.
        it.putExtra("act_id", Integer.parseInt(act_id));
        startActivity(it);
    }

    /**
     * web页面点击了公益项目，跳转到公益项目详情
     *
     * @param url
     */
    @JavascriptInterface
    public void projDetail(String url) {
        if (!ownPage()) return;
        Intent it = new Intent(WebViewActivity.this, ProjActivity.class);
        LogUtils.d("DiscoActInfoAty", "Url:" + url);
        // Request code 108 pairs with onActivityResult, which reloads the page only when
        // ProjActivity also returns result code 108.
        if (is_edit) {
            LogUtils.d(TAG, "可以编辑");
            it.putExtra("is_edit", true);
            it.putExtra("url", url);
            startActivityForResult(it, 108);
        } else {
            it.putExtra("is_edit", false);
            it.putExtra("url", url);
            startActivity(it);
        }


    }

    @JavascriptInterface
    public void hotelDetail(String url, String title) {
        if (!ownPage()) return;
        LogUtils.d("DiscoActInfoAty", "Url:" + url);
        Intent hIt = new Intent(WebViewActivity.this, HotelActivity.class);
        hIt.putExtra("url", url);
        hIt.putExtra("title", title);
        startActivity(hIt);
    }

    @JavascriptInterface
    public void touristDetail(String url, String title) {
        if (!ownPage()) return;
        LogUtils.d("DiscoActInfoAty", "Url:" + url);
        Intent hIt = new Intent(WebViewActivity.this, TravelActivity.class);
        hIt.putExtra("url", url);
        hIt.putExtra("title", title);
        startActivity(hIt);
    }

    @JavascriptInterface
    public void goodsDetail(String url, String title) {
        if (!ownPage()) return;
        LogUtils.d("DiscoActInfoAty", "Url:" + url);
        Intent hIt = new Intent(WebViewActivity.this, GoodActivity.class);
        hIt.putExtra("url", url);
        hIt.putExtra("title", title);
        startActivity(hIt);
    }

    @JavascriptInterface
    public void applyPay(String str) {
        if (!ownPage()) return;
        LogUtils.d("DiscoActInfoAty", "Url:" + str);
        try {
            // Expects a JSON object with the keys orderid, order_name and buy_amount, e.g.
            // {"orderid":"17","order_name":"x","buy_amount":"9.9"}; invalid JSON or a missing key
            // throws JSONException, which is only printed, so PayActivity is not started.
            JSONObject json = new JSONObject(str);
            Intent hIt = new Intent(WebViewActivity.this, PayActivity.class);
            hIt.putExtra("orderid", json.getString("orderid"));
            hIt.putExtra("order_name", json.getString("order_name"));
            hIt.putExtra("buy_amount", json.getString("buy_amount"));
            // payFinish is passed as false only from the "我的订单" page; elsewhere it is left unset.
            if ("我的订单".equals(title)) {
                hIt.putExtra("payFinish", false);
            }
            startActivity(hIt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed by goBack, which returns true after a history step and
        // false after finishing the activity; super is not called for it.
        return (keyCode == KeyEvent.KEYCODE_BACK) ? goBack() : super.onKeyDown(keyCode, event);
    }

    public boolean goBack() {
        boolean isPop = false;
        // 获取当前webview能否返回，有上一个显示的话就可以返回
        if (wv_head.canGoBack()) {
            // Any share or add button set for the current page is cleared (listener null, image
            // -1) before stepping back.
            titleBar.setRightButtonListener(null);
            titleBar.setRightImg(-1);
            wv_head.goBack();// 返回上一个显示
            // On "我的订单" the history moves back two steps when it can: with history A, B, C the
            // user lands on A, but with only B, C on B.
            if ("我的订单".equals(title)) {
                if (wv_head.canGoBack()) {
                    wv_head.goBack();// 返回上一个显示
                }
            }

            isPop = true;
        } else {
            // With no history left the activity closes and false is returned.
            WebViewActivity.this.finish();// 退出当前Activity
            isPop = false;
        }
        return isPop;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 108 && resultCode == 108) {
            wv_head.reload();
        }
    }
}
