/*
 * Shows the discover page: a turning banner of recommended items, six category blocks, and two
 * hotel and two travel cards, each opening a web or detail screen. After the views are bound,
 * onActivityCreated makes a PDiscover that reports back through the DiscoverView methods. Those
 * methods store page URLs as view tags, fill the banner's image list and fill the cards. Clicks
 * then read those tags or the stored hotel and travel lists, and each onClick target opens its
 * screen only when Tools.getUserId returns above zero. Banner turning follows the user-visible
 * hint, but only once setBanner has set bannerReady.
 */
package com.velsalia.www.zhanghome.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.activity.ActDetailActivity;
import com.velsalia.www.zhanghome.activity.HotelActivity;
import com.velsalia.www.zhanghome.activity.TravelActivity;
import com.velsalia.www.zhanghome.activity.WebViewActivity;
import com.velsalia.www.zhanghome.banner.NetworkImageHolderView;
import com.velsalia.www.zhanghome.bean.Hotel;
import com.velsalia.www.zhanghome.bean.Rcmd;
import com.velsalia.www.zhanghome.bean.Travel;
import com.velsalia.www.zhanghome.presenter.PDiscover;
import com.velsalia.www.zhanghome.utils.LoadImages;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.Tishi;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.utils.Tools;
import com.velsalia.www.zhanghome.viewinterface.DiscoverView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class DiscoverFragment extends Fragment implements ViewPager.OnPageChangeListener, OnItemClickListener, View.OnClickListener, DiscoverView {

    /**
     * Root view inflated in onCreateView; initViews looks every widget up inside it.
     */
    private View v;
    private SwipeRefreshLayout srl_discover;
    private ConvenientBanner convenientBanner;
    /**
     * Six category blocks; their tags hold the URLs set by the URL setters further down, which
     * onClick reads back.
     */
    private LinearLayout ll_discover_proj, ll_discover_organization, ll_discover_good, ll_discover_culture, ll_discover_exchange, ll_discover_public_benefit;

    /**
     * Hotel list title; its tag holds the URL stored by setHotelUrl.
     */
    private TextView tv_hotel_list;
    private ImageView iv_discover_hotel_1, iv_discover_hotel_2;
    private LinearLayout ll_discover_hotel1, ll_discover_hotel2;
    private TextView tv_discover_hotel_1_name, tv_discover_hotel_1_comment, tv_discover_hotel_1_money, tv_discover_hotel_2_name, tv_discover_hotel_2_comment, tv_discover_hotel_2_money;

    /**
     * Travel list title; its tag holds the URL stored by setGoodsUrl, which the ll_discover_good
     * click reads.
     */
    private TextView tv_travel_list;
    private ImageView iv_discover_travel_1, iv_discover_travel_2;
    private LinearLayout ll_discover_travel_1, ll_discover_travel_2;
    private TextView tv_discover_travel_1_name, tv_discover_travel_1_comment, tv_discover_travel_1_money, tv_discover_travel_2_name, tv_discover_travel_2_comment, tv_discover_travel_2_money;

    /**
     * Last list given to setBanner; onItemClick indexes it by banner position.
     */
    private List<Rcmd> rcmds = new ArrayList<>();
    /**
     * Image URLs, one per Rcmd in the same order. The banner is given this same list object, so
     * setBanner clears and refills it rather than replacing it.
     */
    private List<String> networkImages = new ArrayList<>();
    private PDiscover pDiscover;

    /**
     * Taken from getContext in initViews; used for intents, the image loader and toasts.
     */
    private Context context;

    /**
     * Replaced by setTravelRcmd and setHotelRcmd; the card clicks read index 0 and 1 of these
     * lists.
     */
    private List<Travel> travels = new ArrayList<>();
    private List<Hotel> hotels = new ArrayList<>();

    /**
     * False until setBanner has given the banner its pages. While it is false, openAuto and
     * closeAuto do nothing, which also keeps a visibility change that arrives before onCreateView
     * from touching convenientBanner.
     */
    private boolean bannerReady = false;
//    关闭banner
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has stored it. Visible starts turning and hidden stops
        // it, so the banner turns only while this page is shown.
        if (getUserVisibleHint()){
            if (firstVisible){
                firstVisible = false;
            }
            openAuto();
        }else {
            closeAuto();
        }
    }

    public void openAuto(){
        // Turns to the next page every 3000 ms; the call is skipped until the banner has pages.
        if (bannerReady)
        convenientBanner.startTurning(3000);
    }

    public void closeAuto(){
        if (bannerReady) {
            convenientBanner.stopTurning();
        }
    }

    private boolean firstVisible = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.fragment_discover, container, false);
        initViews();

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is made here, after onCreateView has bound every widget, so its callbacks
        // find the views they write to.
        pDiscover = new PDiscover(this);
        pDiscover.discover();
    }

    private void initViews() {
        // Stored once and reused by intents, image loading and toasts.
        context = getContext();
        srl_discover = (SwipeRefreshLayout) v.findViewById(R.id.srl_discover);
        convenientBanner = (ConvenientBanner) v.findViewById(R.id.cb_banner);
        ll_discover_proj = (LinearLayout) v.findViewById(R.id.ll_discover_proj);
        ll_discover_organization = (LinearLayout) v.findViewById(R.id.ll_discover_organization);
        ll_discover_good = (LinearLayout) v.findViewById(R.id.ll_discover_good);
        ll_discover_culture = (LinearLayout) v.findViewById(R.id.ll_discover_culture);
        ll_discover_exchange = (LinearLayout) v.findViewById(R.id.ll_discover_exchange);
        ll_discover_public_benefit = (LinearLayout) v.findViewById(R.id.ll_discover_public_benefit);

        tv_hotel_list = (TextView) v.findViewById(R.id.tv_discover_hotel_list);
        ll_discover_hotel1 = (LinearLayout)v.findViewById(R.id.ll_discover_hotel1);
        iv_discover_hotel_1 = (ImageView) v.findViewById(R.id.iv_discover_hotel_1);
        tv_discover_hotel_1_name = (TextView) v.findViewById(R.id.tv_discover_hotel_1_name);
        tv_discover_hotel_1_comment = (TextView) v.findViewById(R.id.tv_discover_hotel_1_comment);
        tv_discover_hotel_1_money = (TextView) v.findViewById(R.id.tv_discover_hotel_1_money);

        ll_discover_hotel2 = (LinearLayout)v.findViewById(R.id.ll_discover_hotel2);
        iv_discover_hotel_2 = (ImageView) v.findViewById(R.id.iv_discover_hotel_2);
        tv_discover_hotel_2_name = (TextView) v.findViewById(R.id.tv_discover_hotel_2_name);
        tv_discover_hotel_2_comment = (TextView) v.findViewById(R.id.tv_discover_hotel_2_comment);
        tv_discover_hotel_2_money = (TextView) v.findViewById(R.id.tv_discover_hotel_2_money);

        tv_travel_list = (TextView) v.findViewById(R.id.tv_discover_travel_list);
        ll_discover_travel_1 = (LinearLayout) v.findViewById(R.id.ll_discover_travel_1);
        iv_discover_travel_1 = (ImageView) v.findViewById(R.id.iv_discover_travel_1);
        tv_discover_travel_1_name = (TextView) v.findViewById(R.id.tv_discover_travel_1_name);
        tv_discover_travel_1_comment = (TextView) v.findViewById(R.id.tv_discover_travel_1_comment);
        tv_discover_travel_1_money = (TextView) v.findViewById(R.id.tv_discover_travel_1_money);

        ll_discover_travel_2 = (LinearLayout) v.findViewById(R.id.ll_discover_travel_2);
        iv_discover_travel_2 = (ImageView) v.findViewById(R.id.iv_discover_travel_2);
        tv_discover_travel_2_name = (TextView) v.findViewById(R.id.tv_discover_travel_2_name);
        tv_discover_travel_2_comment = (TextView) v.findViewById(R.id.tv_discover_travel_2_comment);
        tv_discover_travel_2_money = (TextView) v.findViewById(R.id.tv_discover_travel_2_money);

        // Listeners are wired only after all lookups above, since they use these fields.
        initViewsEvent();
    }

    /**
     * Connects the six category blocks and both list titles to onClick. The hotel and travel cards
     * get their listeners only when setHotelRcmd and setTravelRcmd fill them.
     */
    public void initViewsEvent() {
        ll_discover_proj.setOnClickListener(this);
        ll_discover_organization.setOnClickListener(this);
        ll_discover_good.setOnClickListener(this);
        ll_discover_culture.setOnClickListener(this);
        ll_discover_exchange.setOnClickListener(this);
        ll_discover_public_benefit.setOnClickListener(this);
        tv_hotel_list.setOnClickListener(this);
        tv_travel_list.setOnClickListener(this);

        // 下拉刷新只收起刷新指示
        srl_discover.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl_discover.setRefreshing(false);
            }
        });
    }

    /**
     * 初始化Banner
     */
    private void initBanner() {
        initImageLoader();
        // Pages are built from networkImages. The indicator shows the plain drawable for other
        // pages and the focused one for the current page. Page state changes go to
        // onPageScrollStateChanged and taps go to onItemClick.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnPageChangeListener(this)//监听翻页事件
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(this);

    }


    private void initImageLoader() {
        // An empty URI shows the user_iamge mipmap; loaded images are cached both in memory and on
        // disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.user_iamge)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Loader threads run at NORM_PRIORITY - 2, that is 5 - 2 = 3. Memory keeps one size per
        // image, disk files are named by an MD5 of the URI, and LIFO starts the newest request
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // Configures the process-wide ImageLoader singleton; this runs again on each setBanner
        // call.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Pull-to-refresh is turned off while the user drags the banner, so a sideways swipe is not
        // taken as a pull. It comes back on idle. Settling leaves the current enabled state as it is.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            LogUtils.i("viewpager", "---不滚了---");
            srl_discover.setEnabled(true);
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            LogUtils.i("viewpager", "---正在滚---自动---");
        } else {
            LogUtils.i("viewpager", "---正在滚---手动---");
            srl_discover.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        //跳转至详情页
        Intent intent = new Intent(context,ActDetailActivity.class);
        // The banner position indexes rcmds and matches the page, because networkImages is built
        // from rcmds in the same order. For example, tapping the third page sends rcmds.get(2)'s
        // id as act_id. Unlike onClick, there is no login check here.
        intent.putExtra("act_id",rcmds.get(position).getRcmd_id());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Every case first checks Tools.getUserId: zero or below calls Tishi.tishi and opens
        // nothing. A tag read before its setter has run is null, and that null goes into the url
        // extra.
        switch (v.getId()){
            case R.id.ll_discover_good:
                if(Tools.getUserId(getActivity())<=0){
                    Tishi.tishi(getActivity());
                }else {
                    Intent goodInt = new Intent(context, WebViewActivity.class);
                    // The URL comes from tv_travel_list's tag, which setGoodsUrl fills.
                    goodInt.putExtra("url",(String) tv_travel_list.getTag());
                    goodInt.putExtra("title","精品");
                    startActivity(goodInt);
                }

                break;

            case R.id.ll_discover_proj:
                if(Tools.getUserId(getActivity())<=0){
                    Tishi.tishi(getActivity());
                }else {
                    Intent projInt = new Intent(context, WebViewActivity.class);
                    projInt.putExtra("url",(String) ll_discover_proj.getTag());
                    projInt.putExtra("title","项目");
                    startActivity(projInt);
                }

                break;
            case R.id.ll_discover_culture:
                if(Tools.getUserId(getActivity())<=0){
                    Tishi.tishi(getActivity());
                }else {
                    Intent cultureInt = new Intent(context, WebViewActivity.class);
                    cultureInt.putExtra("url",(String) ll_discover_culture.getTag());
                    cultureInt.putExtra("title","文化");
                    startActivity(cultureInt);
                }


                break;
            case R.id.ll_discover_exchange:
                if(Tools.getUserId(getActivity())<=0){
                    Tishi.tishi(getActivity());
                }else {
                    Intent conmunicationInt = new Intent(context, WebViewActivity.class);
                    conmunicationInt.putExtra("url",(String) ll_discover_exchange.getTag());
                    conmunicationInt.putExtra("title","活动");
                    startActivity(conmunicationInt);
                }


                break;
            case R.id.ll_discover_organization:
                if(Tools.getUserId(getActivity())<=0){
                    Tishi.tishi(getActivity());
                }else {
                    Intent orgInt = new Intent(context, WebViewActivity.class);
                    orgInt.putExtra("url",(String) ll_discover_organization.getTag());
                    orgInt.putExtra("title","联络");
                    startActivity(orgInt);
                }


                break;
            case R.id.ll_discover_public_benefit:
                if(Tools.getUserId(getActivity())<=0){
                    Tishi.tishi(getActivity());
                }else {
                    Intent benefitInt = new Intent(context, WebViewActivity.class);
                    benefitInt.putExtra("url",(String) ll_discover_public_benefit.getTag());
                    benefitInt.putExtra("title","公益");
                    startActivity(benefitInt);
                }

                break;
            case R.id.tv_discover_hotel_list:
                if(Tools.getUserId(getActivity())<=0){
                    Tishi.tishi(getActivity());
                }else {
                    Intent hotelInt = new Intent(context, WebViewActivity.class);
                    hotelInt.putExtra("url",(String) tv_hotel_list.getTag());
                    hotelInt.putExtra("title","酒店");
                    startActivity(hotelInt);
                }


                break;
            case R.id.ll_discover_hotel1:
                if(Tools.getUserId(getActivity())<=0){
                    Tishi.tishi(getActivity());
                }else {
                    Intent hIntent = new Intent(context, HotelActivity.class);
                    // This listener is attached only in setHotelRcmd when the list has at least
                    // one hotel. The hotel name becomes the title and its web URL the page.
                    hIntent.putExtra("title",hotels.get(0).getHotel_name());
                    hIntent.putExtra("url",hotels.get(0).getWeb_url());
                    startActivity(hIntent);
                }


                break;
            case R.id.ll_discover_hotel2:
                if(Tools.getUserId(getActivity())<=0){
                    Tishi.tishi(getActivity());
                }else {
                    Intent hIntent2 = new Intent(context, HotelActivity.class);
                    // Attached only when setHotelRcmd received two or more hotels; reads the
                    // second entry.
                    hIntent2.putExtra("title",hotels.get(1).getHotel_name());
                    hIntent2.putExtra("url",hotels.get(1).getWeb_url());
                    startActivity(hIntent2);
                }

                break;
            case R.id.tv_discover_travel_list:
                if(Tools.getUserId(getActivity())<=0){
                    Tishi.tishi(getActivity());
                }else {
                    Intent travelInt = new Intent(context, WebViewActivity.class);
                    // The URL comes from ll_discover_good's tag, which setTravelUrl fills.
                    travelInt.putExtra("url",(String) ll_discover_good.getTag());
                    travelInt.putExtra("title","旅游");
                    startActivity(travelInt);
                }



                break;
            case R.id.ll_discover_travel_1:
                if(Tools.getUserId(getActivity())<=0){
                    Tishi.tishi(getActivity());
                }else {
                    Intent travelIt = new Intent(context, TravelActivity.class);
                    // Attached only when setTravelRcmd received at least one line; the line name
                    // becomes the title.
                    travelIt.putExtra("title",travels.get(0).getLine_name());
                    travelIt.putExtra("url",travels.get(0).getWeb_url());
                    startActivity(travelIt);
                }

                break;
            case R.id.ll_discover_travel_2:
                if(Tools.getUserId(getActivity())<=0){
                    Tishi.tishi(getActivity());
                }else {
                    Intent travelIt = new Intent(context, TravelActivity.class);
                    // Attached only when setTravelRcmd received two or more lines; reads the
                    // second entry.
                    travelIt.putExtra("title",travels.get(1).getLine_name());
                    travelIt.putExtra("url",travels.get(1).getWeb_url());
                    startActivity(travelIt);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void setBanner(List<Rcmd> rcmds) {
        // Kept by reference so onItemClick reads the same list the images came from.
        this.rcmds = rcmds;
        // Clearing first makes a repeat call replace the pages instead of appending: two calls
        // with three items each leave three images, not six.
        networkImages.clear();
        for (Rcmd rcmd : rcmds) {
            networkImages.add(rcmd.getRcmd_image());
        }
        // This must be set before any later visibility change can start or stop turning. A page
        // already shown starts turning here, its visibility change having come before the pages.
        bannerReady = true;
        initBanner();
        if (getUserVisibleHint()) openAuto();


    }

    @Override
    public void showMessage(String error) {
        // Shows the presenter's error text as a short toast with the stored context.
        ToastUtils.toastShort(context, error);
    }

    @Override
    public void setProjectUrl(String projectUrl) {
        // Each URL setter only stores the string as a view tag; nothing is opened until that view
        // is clicked.
        ll_discover_proj.setTag(projectUrl);
    }

    @Override
    public void setOrgUrl(String orgUrl) {
        ll_discover_organization.setTag(orgUrl);
    }

    @Override
    public void setTravelUrl(String travelUrl) {
        // Stored on ll_discover_good and read by the tv_discover_travel_list click.
        ll_discover_good.setTag(travelUrl);
    }

    @Override
    public void setCultrueUrl(String cultrueUrl) {
        ll_discover_culture.setTag(cultrueUrl);
    }

    @Override
    public void setConmunicationUrl(String conmunicationUrl) {
        ll_discover_exchange.setTag(conmunicationUrl);
    }

    @Override
    public void setBenifitUrl(String benifitUrl) {
        ll_discover_public_benefit.setTag(benifitUrl);
    }

    @Override
    public void setHotelUrl(String hotelUrl) {
        tv_hotel_list.setTag(hotelUrl);
    }

    @Override
    public void setGoodsUrl(String goodsUrl) {
        // Stored on tv_travel_list and read by the ll_discover_good click.
        tv_travel_list.setTag(goodsUrl);
    }

    @Override
    public void setHotelRcmd(List<Hotel> hotels) {
        this.hotels = hotels;
        // Fills at most two cards. An empty list changes nothing, one hotel fills only the first
        // card, and with three hotels the third is not shown. A card gets its click listener only
        // when it is filled.
        if(hotels.size()>0){
            Hotel hotel = hotels.get(0);
            LoadImages.loadingImages(context,hotel.getHotel_logo(),iv_discover_hotel_1);
            tv_discover_hotel_1_name.setText(hotel.getHotel_name());
            // The price follows a ¥ sign, so a sale price of 199 shows as ¥199; the comment count
            // is turned into text by concatenation.
            tv_discover_hotel_1_money.setText("¥"+hotel.getSale_price());
            tv_discover_hotel_1_comment.setText(""+hotel.getComt_count());
            ll_discover_hotel1.setOnClickListener(this);
            if(hotels.size()>1){
                Hotel hotel1 = hotels.get(1);
                LoadImages.loadingImages(context,hotel1.getHotel_logo(),iv_discover_hotel_2);
                tv_discover_hotel_2_name.setText(hotel1.getHotel_name());
                tv_discover_hotel_2_money.setText("¥"+hotel1.getSale_price());
                tv_discover_hotel_2_comment.setText(""+hotel1.getComt_count());
                ll_discover_hotel2.setOnClickListener(this);
            }
        }
    }

    @Override
    public void setTravelRcmd(List<Travel> travels) {
        this.travels = travels;
        // Same pattern as setHotelRcmd: up to two line cards, each made clickable only once it is
        // filled.
        if(travels.size()>0){
            Travel travel = travels.get(0);
            LoadImages.loadingImages(context,travel.getLine_logo(),iv_discover_travel_1);
            tv_discover_travel_1_name.setText(travel.getLine_name());
            tv_discover_travel_1_comment.setText(""+travel.getComt_count());
            tv_discover_travel_1_money.setText("¥"+travel.getSale_price());
            ll_discover_travel_1.setOnClickListener(this);
            if (travels.size()>1){
                Travel travel1 = travels.get(1);
                LoadImages.loadingImages(context,travel1.getLine_logo(),iv_discover_travel_2);
                tv_discover_travel_2_name.setText(travel1.getLine_name());
                tv_discover_travel_2_comment.setText(""+travel1.getComt_count());
                tv_discover_travel_2_money.setText("¥"+travel1.getSale_price());
                ll_discover_travel_2.setOnClickListener(this);
            }
        }
    }
}
