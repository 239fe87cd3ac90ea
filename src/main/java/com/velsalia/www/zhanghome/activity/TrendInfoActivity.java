/*
 * Shows one trend post: the author's avatar and name, the text, the date, its images, a praise
 * list and a CommentView comment panel. PTrendInfo is created with the post ID and this activity
 * as its ITrendInfoView, which implements setInfo, setImages and setPraiseAdapter to receive the
 * post, its image links and the praise adapter. How the images are laid out depends on the number
 * of comma-separated links: none hides the grid, one uses a single image view, and more use a two-
 * or three-column grid. Image taps open ImagePagerActivity, and an avatar tap opens either the
 * user's own trend page or another user's.
 */
package com.velsalia.www.zhanghome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsalia.www.zhanghome.ActivityManager;
import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.Common;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.adapter.NoScrollGridAdapter;
import com.velsalia.www.zhanghome.adapter.PraiseAdapter;
import com.velsalia.www.zhanghome.bean.Trend;
import com.velsalia.www.zhanghome.imagechoose.ImagePagerActivity;
import com.velsalia.www.zhanghome.interfaces.ITrendInfoView;
import com.velsalia.www.zhanghome.presenter.PTrendInfo;
import com.velsalia.www.zhanghome.utils.CommentView;
import com.velsalia.www.zhanghome.utils.LoadImages;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ScreenTools;
import com.velsalia.www.zhanghome.utils.ShareUtils;
import com.velsalia.www.zhanghome.utils.Tishi;
import com.velsalia.www.zhanghome.view.NoScrollGridView;
import com.velsalia.www.zhanghome.view.RoundImageView;
import com.velsalia.www.zhanghome.view.TitleBar;

import java.util.ArrayList;

public class TrendInfoActivity extends BaseActivity implements ITrendInfoView,View.OnClickListener, CommentView.PraiseListener{
    private TitleBar    titleBar;
    private Context     context;

    private NoScrollGridView                     gv_trend_info;
    private LinearLayoutManager llm_praise;

    private LinearLayout   lay_trend_info;
    private RoundImageView riv_trend_info_userimage;
    private TextView       tv_trend_info_username;
    private TextView       tv_trend_info_content;
    private TextView       tv_trend_info_time;
    private ImageView      iv_trend_info;


    private boolean isCommentLoad = false;
    private boolean isRefresh     = false;

    private int trend_id;
    /**
     * Pixel width left for the image grid, which is the screen width minus 125dp, computed once in
     * bindViews.
     */
    private int          rv_width;
    /**
     * Null until setInfo runs, and the avatar click checks this before using it.
     */
    private Trend        trend;
    private String   TAG = "TrendInfoActivity";
    private CommentView commentView;
    private PTrendInfo pTrendInfo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_info);
        // bindViews must run first because it reads trend_id from the intent, and without it
        // PTrendInfo would be created with ID 0.
        bindViews();
        pTrendInfo = new PTrendInfo(this,trend_id);
        ActivityManager.addActivity(this);


        pTrendInfo.getTrendInfo();
        pTrendInfo.getPraiseList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void bindViews() {

        titleBar = (TitleBar) findViewById(R.id.titleBar_trend_info);
        context=this;
        // Defaults to 0 when the caller passes no "trend_id" extra.
        trend_id = getIntent().getIntExtra("trend_id", 0);
        llm_praise = new LinearLayoutManager(context);
        llm_praise.setOrientation(LinearLayoutManager.HORIZONTAL);


        lay_trend_info = (LinearLayout) findViewById(R.id.lay_trend_info);
        riv_trend_info_userimage = (RoundImageView) findViewById(R.id.riv_trend_info_userimage);
        tv_trend_info_username = (TextView) findViewById(R.id.tv_trend_info_username);
        tv_trend_info_content = (TextView) findViewById(R.id.tv_trend_info_content);
        tv_trend_info_time = (TextView) findViewById(R.id.tv_trend_info_time);
        iv_trend_info = (ImageView) findViewById(R.id.iv_trend_info);
        gv_trend_info = (NoScrollGridView) findViewById(R.id.gv_trend_info);
        // Relies on context having been set a few lines above.
        rv_width = imageAreaWidth();
        iv_trend_info.setOnClickListener(this);
        commentView=new CommentView(this,trend_id,Common.COMT_TYPE_TREND);
        commentView.setCommentVisibleListener(new CommentView.CommentVisibleListener() {
        //目前没屁用
            @Override
            public void gone() {

            }

            @Override
            public void visible() {

            }
        });

        bindViewsEvent();

    }

    private int imageAreaWidth() {

        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        int width = wm.getDefaultDisplay().getWidth();
        // For example, on a 1080px-wide display where 125dp converts to 375px, the result is
        // 705px.
        return width - Tishi.dip2px(context, 125);

    }

    private void bindViewsEvent() {
        lay_trend_info.setOnClickListener(this);
        riv_trend_info_userimage.setOnClickListener(this);
    }

    @Override
    public void setInfo(final Trend trend) {
        this.trend=trend;

        if (trend.getPraise_count() != 0) {
        }

        if (trend.getComt_count() != 0) {
        }

        String user_img = trend.getUser_image();
        LoadImages.loadingImages(this,user_img,riv_trend_info_userimage);
        String user_name = trend.getNick_name();
        tv_trend_info_username.setText(user_name);

        tv_trend_info_content.setText(trend.getTrend_content());
        String time = trend.getCreate_time().trim();
        // Keeps only the text before the first space, so a date-and-time value shows just its date
        // part, and the trimmed value is expected to contain a space.
        time = time.substring(0, time.indexOf(" "));
        tv_trend_info_time.setText(time);

        titleBar.setRightImg(R.drawable.title_share);
        // Set here rather than in bindViews because the shared link comes from the loaded trend.
        titleBar.setRightButtonListener(new TitleBar.RightButtonListener() {
            @Override
            public void onRightBtnClick() {
                ShareUtils.share(TrendInfoActivity.this,"动态分享",trend.getWeb_url());
            }
        });
    }

    protected void imageBrower(int position, ArrayList<String> urls) {
        // Collapses the comment panel, then opens the pager at the given index over the given URL
        // list.
        commentView.hideComment();
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_trend_info:
                LogUtils.d(TAG,"点击了啊啊啊啊");
                commentView.hideComment();

                break;
            case R.id.riv_trend_info_userimage:
                // Nothing to open until setInfo has given the trend.
                if (trend == null) {
                    break;
                }
                // Compares the author's ID with the stored ID of the logged-in user, opening the
                // own-trend page on a match and otherwise another user's page with the author's
                // ID.
                if (trend.getUser_id() == SPConfigUtils.getUserId(this)) {
                    startActivity(new Intent(this,MyTrendActivity.class));
                }else {
                    Intent it =new Intent(this,OtherTrendActivity.class);
                    it.putExtra("viewed_user_id",trend.getUser_id());
                    startActivity(it);

                }
                break;
            case R.id.iv_trend_info:
                ArrayList<String> imgList = new ArrayList<String>();
                // The single image view shows only the first link, so only that link goes to the
                // pager, at index 0.
                imgList.add(trend.getImg_links().split(",")[0]);
                imageBrower(0, imgList);
                break;
            default:
                break;
        }
    }



    @Override
    public void setPraiseAdapter(PraiseAdapter praiseAdapter) {
        // Registers this activity as the CommentView.PraiseListener, whose praise() forwards to
        // the presenter's praiseTrend.
        commentView.setPraiseAdapter(praiseAdapter,this);

    }

    @Override
    public void praise() {
        LogUtils.d("TrendInfoActivity","点赞了");
        pTrendInfo.praiseTrend();

    }

    @Override
    public void setImages(String images) {
        // String.split on an empty string yields one empty element, so a trend with no images
        // arrives as [""] and is caught by the first branch.
        String[] strArray=images.split(",");

        int imageLength=strArray.length;

        if ("".equals(strArray[0])){
            gv_trend_info.setVisibility(View.GONE);
        }else if(strArray.length==1){
            gv_trend_info.setVisibility(View.GONE);
            iv_trend_info.setVisibility(View.VISIBLE);
            // A lone image is loaded at a target size of half the screen width by a third of the
            // screen height.
            Glide.with(context).load(strArray[0]).override(ScreenTools.getScreenWidth(context)/2,ScreenTools.getScreenHeight(context)/3).into(iv_trend_info);
        }else {
            gv_trend_info.setVisibility(View.VISIBLE);
            iv_trend_info.setVisibility(View.GONE);

            // Each cell is a third of rv_width less 10px, so with rv_width at 705 that is 225, two
            // columns span (225+10)*2 = 470px and three columns span 705px.
            int width_item = rv_width / 3 - 10;
            int num_image = strArray.length;
            // Two or four images use a two-column layout, so four form a 2x2 square, and any other
            // count of three or more uses three columns.
            switch (num_image){
                case 2:
                case 4:// 四张图片布局
                    gv_trend_info.setNumColumns(2);
                    gv_trend_info.setLayoutParams(new LinearLayout.LayoutParams((width_item+10) * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
                    break;
                default:
                    gv_trend_info.setNumColumns(3);
                    gv_trend_info.setLayoutParams(new LinearLayout.LayoutParams((width_item+10) * 3,ViewGroup.LayoutParams.WRAP_CONTENT));
                    break;
            }
            gv_trend_info.setAdapter(new NoScrollGridAdapter(context, strArray));
            gv_trend_info.setHorizontalSpacing(5);
            gv_trend_info.setVerticalSpacing(10);
            // 点击九宫格中的图片，跳转到图片浏览页面
            final ArrayList<String> images_url = new ArrayList<String>();
            // Copies every link so that a grid tap opens the pager at the tapped position over the
            // full set.
            for (int i = 0; i < imageLength; i++) {
                images_url.add(strArray[i]);
            }
            gv_trend_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(position, images_url);
                }
            });
        }

    }
}
