/*
 * Shows a travel item's web page in a WebView, with a comment panel, a reserve button and a share
 * action in the title bar. The item ID is taken from the last path segment of the "url" extra and
 * given to both CommentView and PTravel. The reserve button is hidden while the comment panel is
 * visible and shown again when it goes away, and tapping the page area collapses the comments.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.Common;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.interfaces.ITravelView;
import com.velsalia.www.zhanghome.presenter.PTravel;
import com.velsalia.www.zhanghome.utils.CommentView;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.PayManager;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ShareUtils;
import com.velsalia.www.zhanghome.view.TitleBar;

public class TravelActivity extends BaseActivity implements ITravelView, View.OnClickListener, TitleBar.RightButtonListener {
    private TitleBar titleBar;
    private String url;
    private WebView webView;

    private Button btn_reserve;
    private String title;
    private LinearLayout lay_hotel;
    private int travel_id;
    CommentView commentView;
    private PTravel pTravel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel);
        PayManager.add(this);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // The text after the last slash must be a plain integer, for example ".../17" gives 17,
        // and any other text makes Integer.valueOf throw NumberFormatException.
        String sid = url.substring(url.lastIndexOf("/") + 1);
        travel_id = Integer.valueOf(sid);
        LogUtils.d("TravelActivity", sid + "\n" + url + "\n" + title);
        bindViews();
        commentView = new CommentView(this, travel_id, Common.COMT_TYPE_TRAVEL);
        pTravel = new PTravel(this, travel_id);
        titleBar.setTitle(title);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets scripts in the loaded page call this activity's exposed methods through the
        // JavaScript name "android".
        webView.addJavascriptInterface(this, "android");
        webView.loadUrl(url);
        commentView.setCommentVisibleListener(new CommentView.CommentVisibleListener() {
            @Override
            public void gone() {
                btn_reserve.setVisibility(View.VISIBLE);
            }

            @Override
            public void visible() {
                btn_reserve.setVisibility(View.GONE);
            }
        });
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar_hotel);
        webView = (WebView) findViewById(R.id.web_hotel);
        btn_reserve = (Button) findViewById(R.id.btn_hotel_reserve);
        lay_hotel = (LinearLayout) findViewById(R.id.lay_hotel);
        lay_hotel.setOnClickListener(this);
        titleBar.setRightButtonListener(this);
        btn_reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(TravelActivity.this, WebViewActivity.class);
                // Builds the pre-order page URL as order type 2 for this travel ID and the stored
                // user ID, for example ending in relateid=17&userid=5.
                it.putExtra("url", HttpRequestUtil.getWeb_url() + "/preorder/submit?ordertype=2&relateid=" + travel_id + "&userid=" + SPConfigUtils.getUserId(TravelActivity.this));
                it.putExtra("title", "线路选择");
                startActivity(it);
            }
        });
    }

    @Override
    public void onRightBtnClick() {

        // Shares the same URL that the WebView loaded.
        ShareUtils.share(this, "旅游分享", url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_hotel:
                // Touching the content area collapses the comment panel.
                commentView.hideComment();
                break;
        }
    }
}
