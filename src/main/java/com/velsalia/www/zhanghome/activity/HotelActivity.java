/*
 * Shows a hotel detail page. The id parsed from the intent's url feeds both the comment panel and
 * the presenter. The url loads in a WebView with JavaScript on and this activity exposed to the
 * page. The title bar's right button shares the url. Subclasses override four hooks (comment type,
 * presenter, order type, share title); each is called from onCreate after item_id is set, or later
 * from a click. The reserve button is hidden while the comment panel is shown and comes back when
 * the panel is gone.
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
import com.velsalia.www.zhanghome.interfaces.IHotelView;
import com.velsalia.www.zhanghome.presenter.PHotel;
import com.velsalia.www.zhanghome.utils.CommentView;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.PayManager;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ShareUtils;
import com.velsalia.www.zhanghome.view.TitleBar;

/**
 * 酒店详情：网页、评论、预订、分享。GoodActivity shows a goods item the same way.
 */
public class HotelActivity extends BaseActivity implements IHotelView, View.OnClickListener, TitleBar.RightButtonListener {
    private TitleBar titleBar;
    protected String url;
    private WebView webView;
    private Button btn_reserve;
    private String title;
    private LinearLayout lay_hotel;
    protected int item_id;
    CommentView commentView;
    private PHotel pHotel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel);
        PayManager.add(this);
        // The url extra is required, because onCreate parses the id from it at once. A missing url
        // or a non-numeric last segment throws before any view is bound. For example, a url ending
        // in /25 gives item_id 25.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // The item id is the page's last path segment.
        item_id = Integer.valueOf(url.substring(url.lastIndexOf("/") + 1));
        bindViews();
        // commentType() is overridable, so a subclass's comment type is already in effect here.
        commentView = new CommentView(this, item_id, commentType());
        initPresenter();
        titleBar.setTitle(title);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Exposes this activity to page scripts under the name android. The script access enabled
        // on the line above is what lets the page call it.
        webView.addJavascriptInterface(this, "android");
        webView.loadUrl(url);
        // Keeps the reserve button and the open comment panel from showing at the same time.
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

    protected int commentType() {
        return Common.COMT_TYPE_HOTEL;
    }

    protected void initPresenter() {
        pHotel = new PHotel(this, item_id);
    }

    /** ordertype of the preorder page, as TravelActivity's 2 for a travel route. */
    protected int orderType() {
        return 1;
    }

    protected String shareTitle() {
        return "酒店分享";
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
                Intent it = new Intent(HotelActivity.this, WebViewActivity.class);
                // For hotel 25 and user 7 this gives <web
                // base>/preorder/submit?ordertype=1&relateid=25&userid=7. A subclass changes only
                // the ordertype through orderType().
                it.putExtra("url", HttpRequestUtil.getWeb_url() + "/preorder/submit?ordertype=" + orderType() + "&relateid=" + item_id + "&userid=" + SPConfigUtils.getUserId(HotelActivity.this));
                it.putExtra("title", "预订");
                startActivity(it);
            }
        });
    }

    @Override
    public void onRightBtnClick() {
        ShareUtils.share(this, shareTitle(), url);
    }

    @Override
    public void onClick(View v) {
        // Only lay_hotel is registered with this listener, so a tap there just hides the comment
        // panel.
        switch (v.getId()) {
            case R.id.lay_hotel:
                commentView.hideComment();
                break;
        }
    }
}
