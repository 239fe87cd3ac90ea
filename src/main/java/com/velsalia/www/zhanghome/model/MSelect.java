/*
 * Supplies option lists for selection pickers: a span of birth years, the role, area and job names
 * taken from the system constants held by PSysConstants, and a city lookup through ConfigUtils.
 * When the constants are not loaded yet, each constant-based list comes back empty rather than
 * null.
 */
package com.velsalia.www.zhanghome.model;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.Citys;
import com.velsalia.www.zhanghome.bean.Constant;
import com.velsalia.www.zhanghome.presenter.PSysConstants;
import com.velsalia.www.zhanghome.utils.ConfigUtils;
import com.velsalia.www.zhanghome.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MSelect {
    //获取生日列表
    public ArrayList<String> getBirthList(){
        SimpleDateFormat formatter ;
        formatter = new SimpleDateFormat("yyyy", Locale.CHINA);
        Date nowdate = new Date();
        // The year comes from formatting the current date with pattern "yyyy" and parsing the text
        // back to an int.
        int nowyear = Integer.parseInt(formatter.format(nowdate));
        ArrayList<String> years = new ArrayList<>();
        // Inclusive range of 81 years, oldest first: a current year Y yields Y-80 through Y.
        for (int i = nowyear - 80; i <= nowyear; i++) {
            years.add("" + i);
        }
        return  years;
    }

    //获取角色列表
    public ArrayList<String> getRoleList(){
        ArrayList<String> rolelists;
        if (PSysConstants.getSysContants() != null) {
            LogUtils.i("个人中心编辑常用参数","" + PSysConstants.getSysContants().toString());
            rolelists = new ArrayList<String>();
            // Only the display value of each Constant is kept, in list order.
            for (Constant constant : PSysConstants.getSysContants().getRecruit_role()) {
                rolelists.add(constant.getValue());
            }
        } else {
            rolelists = new ArrayList<String>();
        }
        return  rolelists;
    }

    //获取客户类别列表
    public ArrayList<String> getAreaList(){
        ArrayList<String> arealists;
        if (PSysConstants.getSysContants() != null) {
            LogUtils.i("个人中心编辑常用参数","" + PSysConstants.getSysContants().toString());
            arealists = new ArrayList<String>();
            for (Constant constant : PSysConstants.getSysContants().getInvestment_area()) {
                arealists.add(constant.getValue());
            }
        } else {
            arealists = new ArrayList<String>();
        }
        return  arealists;
    }

    //获取职位列表
    public ArrayList<String> getJobList(){
        ArrayList<String> ranklists;
        if (PSysConstants.getSysContants() != null) {
            ranklists = new ArrayList<>();
            // Job names come from the user_role constants, not the recruit_role ones used by
            // getRoleList.
            for (Constant constant : PSysConstants.getSysContants().getUser_role()) {
                ranklists.add(constant.getValue());
            }
            LogUtils.i("11111111",ranklists.size());
        } else {
            ranklists = new ArrayList<>();
        }
        return  ranklists;
    }

    //查询城市列表
    public List<Citys> getCityList(Context context,int select_id){
        // The list comes straight from ConfigUtils for the given select_id; nothing is cached
        // here.
        return ConfigUtils.getCitys(context, select_id, "");
    }
}
