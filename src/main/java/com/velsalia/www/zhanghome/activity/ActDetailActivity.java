/*
 * Event detail screen. onCreate reads act_id and asks the PActDetail presenter for the event. The
 * presenter then calls back setInfo, which fills the top page, and apply, after each signup
 * change. The screen is split into two snap pages inside McoySnapPageLayout. The top page holds
 * the summary fields. The bottom page holds three tab buttons over a ViewPager with the details,
 * applicants and comments fragments, in that order. The apply button lives in the activity layout
 * itself. It either prompts for login or forwards to the presenter, and the shared counter
 * apply_count keeps the two count labels in step.
 */
package com.velsalia.www.zhanghome.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsalia.www.zhanghome.BaseActivity;
import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.adapter.ActDetailPagerAdapter;
import com.velsalia.www.zhanghome.bean.Act;
import com.velsalia.www.zhanghome.fragment.ActApplicantFragment;
import com.velsalia.www.zhanghome.fragment.ActCommentFragment;
import com.velsalia.www.zhanghome.fragment.ActDetailInfoFragment;
import com.velsalia.www.zhanghome.interfaces.IActDetailView;
import com.velsalia.www.zhanghome.presenter.PActDetail;
import com.velsalia.www.zhanghome.utils.LoadImages;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.ShareUtils;
import com.velsalia.www.zhanghome.utils.Tishi;
import com.velsalia.www.zhanghome.view.McoyActContentPage;
import com.velsalia.www.zhanghome.view.McoyActDetailInfoPage;
import com.velsalia.www.zhanghome.view.McoySnapPageLayout;
import com.velsalia.www.zhanghome.view.NoGlideViewPager;
import com.velsalia.www.zhanghome.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情
 *
 */
public class ActDetailActivity extends BaseActivity implements IActDetailView, View.OnClickListener, TitleBar.RightButtonListener {
    //snapLay
    private McoySnapPageLayout mcoySnapPageLayout = null;

    /**
     * These pages wrap layouts inflated in bindViews and are handed to the snap layout, top page
     * first.
     */
    private McoyActContentPage bottomPage = null;
    private McoyActDetailInfoPage topPage = null;

    private TitleBar titleBar;
    private LayoutInflater inflater;
    private NoGlideViewPager viewPager;

    private Button btn_applicant;
    private Button btn_comment;
    private Button btn_apply;
    private Button btn_detail;
    private TextView tv_apply_count;
    private TextView tv_title_detail;
    private TextView tv_time;
    private TextView tv_position;
    private TextView tv_payment;
    private TextView tv_sponsor;

    /**
     * The list order fixes the pager index of each fragment: 0 details, 1 applicants, 2 comments.
     */
    private List<Fragment> fragments;

    private PActDetail pActDetail;

    /**
     * The id comes from the launching intent and is passed to the presenter and to the applicant
     * and comment fragments.
     */
    private int act_id;

    private ActDetailPagerAdapter adapter;


    private ActDetailInfoFragment iFragment;
    private ActApplicantFragment aFragment;
    private ActCommentFragment cFragment;

    /**
     * Local copy of the signup count. It is set from the server in setInfo and changed by one in
     * apply, so the labels update without asking the server again.
     */
    private int apply_count;

    /**
     * Stays null until setInfo runs, so sharing does nothing before the event has loaded.
     */
    private String url;
    private ImageView iv_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_detail);
        bindViews();
        // If the extra is missing, the id falls back to 0 and that value is still sent to the
        // presenter.
        act_id = getIntent().getIntExtra("act_id", 0);

        LogUtils.i("ActDetailAty",act_id);
        pActDetail = new PActDetail(this);
        // Loads the event for this id. The result comes back through setInfo.
        pActDetail.getDetail(act_id);
    }

    private void initPager() {


    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar_act);
        mcoySnapPageLayout = (McoySnapPageLayout) findViewById(R.id.snapLay_act_detail);

        // The summary views below are found inside this inflated top layout, and the tab views
        // inside the bottom layout. They are not in the activity's own view tree.
        topPage = new McoyActDetailInfoPage(this, getLayoutInflater().inflate(R.layout.act_detail_info, null));
        View tView = topPage.getRootView();
        bottomPage = new McoyActContentPage(this, getLayoutInflater()
                .inflate(R.layout.act_detail_info_detail, null));
        View bView = bottomPage.getRootView();

        mcoySnapPageLayout.setSnapPages(topPage, bottomPage);

        inflater = LayoutInflater.from(this);
        // Unlike the other views, the apply button is looked up in the activity layout, so it
        // stays outside both snap pages.
        btn_apply = (Button) findViewById(R.id.btn_act_detail_apply);
        iv_logo = (ImageView)tView.findViewById(R.id.iv_act_detail_logo);
        tv_apply_count = (TextView) tView.findViewById(R.id.tv_act_detail_apply_count);
        tv_title_detail = (TextView)tView.findViewById(R.id.tv_act_detail_title_detail);
        tv_time = (TextView) tView.findViewById(R.id.tv_act_detail_time);
        tv_position = (TextView) tView.findViewById(R.id.tv_act_detail_position);
        tv_payment = (TextView) tView.findViewById(R.id.tv_act_detail_payment);
        tv_sponsor = (TextView) tView.findViewById(R.id.tv_act_detail_sponsor);



        btn_detail = (Button) bView.findViewById(R.id.btn_act_detail_info_detail);
        btn_applicant = (Button) bView.findViewById(R.id.btn_act_detail_applicant);
        btn_comment = (Button) bView.findViewById(R.id.btn_act_detail_comment_count);
        viewPager = (NoGlideViewPager) bView.findViewById(R.id.viewpager_act_detail);

        btn_detail.setOnClickListener(this);
        btn_applicant.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        btn_apply.setOnClickListener(this);

        // The title bar's right button calls onRightBtnClick, which shares the event link.
        titleBar.setRightButtonListener(this);
    }

    @Override
    public void onRightBtnClick() {
        if (url != null) {
            ShareUtils.share(this, "活动分享", url);
        }
    }

    @Override
    public void setInfo(Act act) {
        titleBar.setTitle(act.getAct_subject());
        if (act.getAct_image() != null) {
            LoadImages.loadingImages(this, act.getAct_image(), iv_logo);
        }
        // The count goes into apply_count before use, so a later apply() starts from the server
        // value. For example, 5 shows as "5人\n报名".
        apply_count = act.getApply_count();
        tv_apply_count.setText(apply_count + "人\n报名");
        tv_title_detail.setText(act.getAct_subject());
        tv_time.setText(act.getStart_time());
        tv_position.setText(act.getAct_position());
        // Saving the web URL here is what allows the share button to work.
        url = act.getWeb_url();
        if (act.isIs_fee() == true) {
            tv_payment.setText("免费");
        } else {
            tv_payment.setText("付费");
        }
        tv_sponsor.setText(act.getZhuban());
        if (act.isIs_applyed() == true) {
            btn_apply.setText("取消报名");
        } else {
            btn_apply.setText("报名");
        }
        // Both counts come from the loaded event. After this, only apply() changes the applicant
        // count, while the comment count stays as loaded.
        btn_applicant.setText("报名成员(" + act.getApply_count() + ")");
        btn_comment.setText("活动评论(" + act.getComt_count() + ")");

        // The fragments are created only now, after the event arrives, because the details
        // fragment needs the act_details text as its argument.
        fragments = new ArrayList<Fragment>();
        iFragment = new ActDetailInfoFragment();
        Bundle detail = new Bundle();
        detail.putString("details", act.getAct_details());
        iFragment.setArguments(detail);

        aFragment = new ActApplicantFragment();
        // The applicants and comments fragments get the same Bundle, holding only act_id.
        Bundle bundle = new Bundle();
        bundle.putInt("act_id", act_id);
        aFragment.setArguments(bundle);


        cFragment = new ActCommentFragment();
        cFragment.setArguments(bundle);
        fragments.add(iFragment);
        fragments.add(aFragment);
        fragments.add(cFragment);
        adapter = new ActDetailPagerAdapter(getSupportFragmentManager(), fragments);

        // A limit of 3 keeps all three fragments alive, so switching tabs does not rebuild them.
        // It also keeps aFragment in memory when apply() refreshes it.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void apply(boolean isApply) {
        if (isApply){
            // For example, with 5 signups, applying moves the count to 6 and cancelling moves it
            // back to 5. Both count labels are then rewritten from this value.
            apply_count++;
            btn_apply.setText("取消报名");
        }else {
            apply_count--;
            btn_apply.setText("报名");
        }
        btn_applicant.setText("报名成员(" + apply_count + ")");
        tv_apply_count.setText(apply_count + "人\n报名");

        // Refreshes the applicant list so it matches the changed count.
        aFragment.refreshData();
    }

    /**
     * Sets every tab text to gray, so that selectButton leaves exactly one tab in red.
     */
    private void resetButton() {
        btn_detail.setTextColor(getResources().getColor(R.color.alpha_gray));
        btn_applicant.setTextColor(getResources().getColor(R.color.alpha_gray));
        btn_comment.setTextColor(getResources().getColor(R.color.alpha_gray));
    }

    private void selectButton(int id) {
        // Reset runs first. Without it, a tab chosen earlier would stay red next to the new one.
        resetButton();
        switch (id) {
            case R.id.btn_act_detail_info_detail:
                btn_detail.setTextColor(getResources().getColor(R.color.title_red));
                break;
            case R.id.btn_act_detail_applicant:
                btn_applicant.setTextColor(getResources().getColor(R.color.title_red));
                break;
            case R.id.btn_act_detail_comment_count:
                btn_comment.setTextColor(getResources().getColor(R.color.title_red));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_act_detail_info_detail:
                selectButton(v.getId());
                viewPager.setCurrentItem(0);
                btn_apply.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_act_detail_applicant:
                btn_apply.setVisibility(View.VISIBLE);
                selectButton(v.getId());
                viewPager.setCurrentItem(1);
                break;
            case R.id.btn_act_detail_comment_count:
                selectButton(v.getId());
                viewPager.setCurrentItem(2);
                // The apply button is hidden only on the comments tab. The details and applicants
                // tabs show it again.
                btn_apply.setVisibility(View.GONE);
                break;
            // A stored user_id of 0 in the userInfos preferences counts as signed out. In that
            // case a login prompt appears, and otherwise the presenter sends the apply request.
            case R.id.btn_act_detail_apply:
                //未登录时提示登录
                if ((int)(SPConfigUtils.get(this, "user_id", 0, "userInfos")) == 0) {
                    Tishi.tishi(this);
                } else {
                    pActDetail.applyAct();
                }
                break;
        }
    }
}
