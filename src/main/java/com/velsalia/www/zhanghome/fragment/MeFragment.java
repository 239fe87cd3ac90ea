/*
 * Shows the signed-in user's profile page and sends its buttons to other screens. onCreateView
 * inflates the layout, reads the web base address, and binds the views and click handlers.
 * onActivityCreated then checks for a stored user_id above zero; only when it finds one does it
 * create the PMe presenter and ask it for user details. Those details come back through the
 * IMeView callback user(User), which fills the name, signature, area, sex, age and avatar. Each
 * click repeats the same stored user_id check, opening a screen when it passes and calling
 * Tishi.tishi otherwise, and a result from the edit screen reloads the details.
 */
package com.velsalia.www.zhanghome.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.activity.MeEditActivity;
import com.velsalia.www.zhanghome.activity.MyTrendActivity;
import com.velsalia.www.zhanghome.activity.SettingsActivity;
import com.velsalia.www.zhanghome.activity.WebViewActivity;
import com.velsalia.www.zhanghome.bean.User;
import com.velsalia.www.zhanghome.interfaces.IMeView;
import com.velsalia.www.zhanghome.presenter.PMe;
import com.velsalia.www.zhanghome.utils.HttpRequestUtil;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.Tishi;
import com.velsalia.www.zhanghome.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

//我的 fragment
public class MeFragment extends Fragment implements View.OnClickListener, IMeView {

    /**
     * Root view from onCreateView, kept as a field and also passed to bindViews.
     */
    private View v;
    private ImageView iv_me_settings, iv_me_edit;
    private LinearLayout ll_me_friend_circle, ll_me_order, ll_me_public_benefit, ll_me_project, ll_me_active;
    /**
     * Presenter; stays null until the logged-in check in onActivityCreated passes or
     * onActivityResult creates it after editing.
     */
    private PMe pMe;
    private TextView tv_me_name,tv_me_sign,tv_me_area,tv_me_sex,tv_me_age;
    private RoundImageView iv_me_userImg;

    /**
     * Base web address, read on each view creation; the order, activity, public benefit and
     * project buttons append their paths to it.
     */
    private String web_url;
    /**
     * Divider that is shown and hidden together with the age text.
     */
    private View view_age;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_me, container, false);

        // Read before any click handler is attached, so the web buttons always have a base to
        // build on.
        web_url= HttpRequestUtil.getWeb_url();

        bindViews(v);
        return v;
    }

    private void bindViews(View v) {
        view_age= v.findViewById(R.id.view_age);
        iv_me_settings = (ImageView) v.findViewById(R.id.iv_me_settings);
        iv_me_userImg=(RoundImageView)v.findViewById(R.id.iv_me_userImg);
        tv_me_age=(TextView)v.findViewById(R.id.tv_me_age);
        // The sex and area text views have layout ids with the iv_ prefix, which differ from their
        // field names.
        tv_me_sex=(TextView)v.findViewById(R.id.iv_me_sex);
        tv_me_area=(TextView)v.findViewById(R.id.iv_me_area);
        tv_me_name=(TextView)v.findViewById(R.id.tv_me_name);
        iv_me_edit=(ImageView)v.findViewById(R.id.iv_me_edit);
        tv_me_sign=(TextView)v.findViewById(R.id.tv_me_sign);

        ll_me_friend_circle = (LinearLayout) v.findViewById(R.id.ll_me_friend_circle);
        ll_me_order = (LinearLayout) v.findViewById(R.id.ll_me_order);
        ll_me_active = (LinearLayout) v.findViewById(R.id.ll_me_active);
        ll_me_public_benefit = (LinearLayout) v.findViewById(R.id.ll_me_public_benefit);
        ll_me_project = (LinearLayout) v.findViewById(R.id.ll_me_project);
        // All seven clickable views share this fragment's onClick, which dispatches on the view
        // id.
        iv_me_edit.setOnClickListener(this);
        iv_me_settings.setOnClickListener(this);
        ll_me_active.setOnClickListener(this);
        ll_me_friend_circle.setOnClickListener(this);
        ll_me_order.setOnClickListener(this);
        ll_me_public_benefit.setOnClickListener(this);
        ll_me_project.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //已经登陆情况才实例化
        if (SPConfigUtils.get(getActivity().getApplicationContext(), "user_id", 0, "userInfos") != null && (int)SPConfigUtils.get(getActivity(),"user_id",0,"userInfos")>0){
            // The user_id is read from the userInfos store with a default of 0, and only a
            // non-null value above zero counts as logged in; the details requested here arrive
            // later through user(User).
            pMe=new PMe(this);
            pMe.getUserDetail();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        // Each case first checks for a stored user_id above zero; when the check fails,
        // Tishi.tishi is called and nothing is opened.
        switch (v.getId()) {
            case R.id.iv_me_settings://设置
                if (SPConfigUtils.get(getActivity(), "user_id", 0, "userInfos") !=null && (int)SPConfigUtils.get(getActivity(),"user_id",0,"userInfos")>0){
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                }else {
                    Tishi.tishi(getActivity());
                }

                break;
            case R.id.iv_me_edit://编辑
                if (SPConfigUtils.get(getActivity(), "user_id", 0, "userInfos") !=null && (int)SPConfigUtils.get(getActivity(),"user_id",0,"userInfos")>0){
                    // onActivityResult matches request code 99 to reload the profile after
                    // editing.
                    startActivityForResult(new Intent(getActivity(), MeEditActivity.class),99);
                }else {
                    Tishi.tishi(getActivity());
                }
                break;
            case R.id.ll_me_friend_circle://发图

                if (SPConfigUtils.get(getActivity(), "user_id", 0, "userInfos") !=null && (int)SPConfigUtils.get(getActivity(),"user_id",0,"userInfos")>0){
                    startActivity(new Intent(getActivity(),MyTrendActivity.class));
                }else {
                    Tishi.tishi(getActivity());
                }

                break;
            case R.id.ll_me_order://我的订单
                if (SPConfigUtils.get(getActivity(), "user_id", 0, "userInfos") !=null && (int)SPConfigUtils.get(getActivity(),"user_id",0,"userInfos")>0){
                    Intent orderInt=new Intent(getActivity(),WebViewActivity.class);
                    // The address carries the user id and ordertype=1 as query parameters; for
                    // example, user id 42 ends the address in
                    // /account/myorderlist?userid=42&ordertype=1.
                    orderInt.putExtra("url",web_url+"/account/myorderlist?userid="+ SPConfigUtils.getUserId(getActivity())+"&ordertype=1");
                    orderInt.putExtra("title","我的订单");
                    startActivity(orderInt);
                }else {
                    Tishi.tishi(getActivity());
                }

                break;
            case R.id.ll_me_active://我的活动
                if (SPConfigUtils.get(getActivity(), "user_id", 0, "userInfos") !=null && (int)SPConfigUtils.get(getActivity(),"user_id",0,"userInfos")>0){
                    Intent actInt=new Intent(getActivity(),WebViewActivity.class);
                    // Unlike the order page, this address and the next two carry no user id.
                    actInt.putExtra("url",web_url+"/Account/MyActList");
                    actInt.putExtra("title","我的活动");
                    startActivity(actInt);
                }else {
                    Tishi.tishi(getActivity());
                }

                break;
            case R.id.ll_me_public_benefit://我的公益
                if (SPConfigUtils.get(getActivity(), "user_id", 0, "userInfos") !=null && (int)SPConfigUtils.get(getActivity(),"user_id",0,"userInfos")>0) {
                    Intent benefitInt=new Intent(getActivity(),WebViewActivity.class);
                    benefitInt.putExtra("url",web_url+"/Account/MyGongyiList");
                    benefitInt.putExtra("title","我的公益");
                    startActivity(benefitInt);
                }else {
                    Tishi.tishi(getActivity());
                }
                break;
            case R.id.ll_me_project://我的项目
                if (SPConfigUtils.get(getActivity(), "user_id", 0, "userInfos") !=null && (int)SPConfigUtils.get(getActivity(),"user_id",0,"userInfos")>0) {
                    Intent projInt=new Intent(getActivity(),WebViewActivity.class);
                    projInt.putExtra("url",web_url+"/Account/MyProjList");
                    // Of all the web pages opened here, only the project page sets is_edit to
                    // true.
                    projInt.putExtra("is_edit",true);
                    projInt.putExtra("title","我的项目");
                    startActivity(projInt);
                }else {
                    Tishi.tishi(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 99 together with RESULT_CANCELED triggers a reload; any other code or
        // result leaves the displayed profile as it is.
        super.onActivityResult(requestCode, resultCode, data);
        //用户编辑资料返回
        if (requestCode==99 && resultCode==Activity.RESULT_CANCELED){
            // pMe is made at creation only for a user logged in by then.
            if (pMe == null) pMe = new PMe(this);
            pMe.getUserDetail();
        }
    }

    @Override
    public void user(User user) {

        // The current year is formatted as a four-digit string and later parsed back to an int, so
        // age is the current year minus the birth year; for example, a birth year 25 below the
        // current one shows "25".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        String current_year=formatter.format(new Date());

        // A non-null user fills the views from itself; when the user is null, the else branch
        // reads every field from pMe.getUser() instead.
        if (user!=null){

            // A birth year of zero or less means it is unknown, so both the age text and its
            // divider are hidden instead of showing a difference.
            if (user.getBirth_year()<=0){

                tv_me_age.setVisibility(View.GONE);
                view_age.setVisibility(View.GONE);
            }else {
                tv_me_age.setVisibility(View.VISIBLE);
                view_age.setVisibility(View.VISIBLE);
                tv_me_age.setText((Integer.parseInt(current_year)-user.getBirth_year())+"");
            }
            // Province and district are joined with a single space into one area line.
            tv_me_area.setText(user.getProvince()+" "+user.getDistrict());
            tv_me_name.setText(user.getNick_name());
            tv_me_sign.setText(user.getUser_sign());


            // Gender 1 shows 男; any other value, including 0, shows 女.
            if(user.getGender()==1){//男
                tv_me_sex.setText("男");
            }else {//女
                tv_me_sex.setText("女");
            }

            LogUtils.i("MeFragment","头像地址： "+user.getUser_image());
            // The avatar loads only for a non-null, non-empty address; otherwise whatever image
            // the view already holds stays.
            if (user.getUser_image()!=null&&!user.getUser_image().equals(""))
                Picasso.with(getActivity()).load(user.getUser_image()).into(iv_me_userImg);

        }else {


            // Same steps as the branch above, with each value taken from the presenter's stored
            // user.
            if (pMe.getUser().getBirth_year()<=0){

                tv_me_age.setVisibility(View.GONE);
                view_age.setVisibility(View.GONE);
            }else {
                tv_me_age.setVisibility(View.VISIBLE);
                view_age.setVisibility(View.VISIBLE);
                tv_me_age.setText((Integer.parseInt(current_year)-pMe.getUser().getBirth_year())+"");
            }
            tv_me_area.setText(pMe.getUser().getProvince()+" "+pMe.getUser().getDistrict());
            tv_me_name.setText(pMe.getUser().getNick_name());
            tv_me_sign.setText(pMe.getUser().getUser_sign());
            if(pMe.getUser().getGender()==1){//男
                tv_me_sex.setText("男");
            }else {//女
                tv_me_sex.setText("女");
            }


            // The same empty check as above: Picasso refuses an empty address.
            if (pMe.getUser().getUser_image()!=null&&!pMe.getUser().getUser_image().equals(""))
                Picasso.with(getActivity()).load(pMe.getUser().getUser_image()).into(iv_me_userImg);
        }
    }
}
