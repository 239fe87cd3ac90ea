/*
 * Holds one activity record: ids, texts, times, counts and three yes/no flags, each in a private
 * field with a plain getter and setter. Nothing is checked, parsed or converted on the way in or
 * out, so values come back exactly as they were set. Times, the image, the address and the link
 * are strings; the counts are ints.
 */
package com.velsalia.www.zhanghome.bean;

public class Act {
    private int act_id;             //	int	活动id
    private String act_type;         //	string	活动类型
    private String act_subject;    // String 活动主题
    private String act_image;       //	string	活动图片地址
    /**
     * Start and end times are plain strings, so nothing here checks their format or that the start
     * comes before the end.
     */
    private String start_time;      //	string	开始时间
    private String end_time;      //	string	结束时间
    private String act_position;     //	string	活动地址
    /**
     * The counts start at 0 and their setters accept any int, including negative values.
     */
    private int apply_count;        //	int	报名人数
    private int comt_count;         //	int	评论人数
    private int flow_count;       //	int	关注人数
    private String act_rigan;      //	string	活动人群
    private String act_details; //		活动详情
    private String zhuban;//		活动主办方
    /**
     * All three flags start at false. An Act whose flags were never set reads as free, not applied
     * and not followed.
     */
    private boolean is_fee; //是否收费
    private boolean is_applyed;//是否已经报名
    private boolean is_flowed;//是否已经关注该活动

    /**
     * Like the other object fields, the link stays null until setWeb_url is called.
     */
    private String web_url;

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public int getAct_id() {
        return act_id;
    }

    public void setAct_id(int act_id) {
        this.act_id = act_id;
    }

    public String getAct_type() {
        return act_type;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    public String getAct_subject() {
        return act_subject;
    }

    public void setAct_subject(String act_subject) {
        this.act_subject = act_subject;
    }

    public String getAct_image() {
        return act_image;
    }

    public void setAct_image(String act_image) {
        this.act_image = act_image;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAct_position() {
        return act_position;
    }

    public void setAct_position(String act_position) {
        this.act_position = act_position;
    }

    public int getApply_count() {
        return apply_count;
    }

    public void setApply_count(int apply_count) {
        this.apply_count = apply_count;
    }

    public int getComt_count() {
        return comt_count;
    }

    public void setComt_count(int comt_count) {
        this.comt_count = comt_count;
    }

    public int getFlow_count() {
        return flow_count;
    }

    public void setFlow_count(int flow_count) {
        this.flow_count = flow_count;
    }

    public String getAct_rigan() {
        return act_rigan;
    }

    public void setAct_rigan(String act_rigan) {
        this.act_rigan = act_rigan;
    }


    public String getAct_details() {
        return act_details;
    }

    public void setAct_details(String act_details) {
        this.act_details = act_details;
    }

    public String getZhuban() {
        return zhuban;
    }

    public void setZhuban(String zhuban) {
        this.zhuban = zhuban;
    }


    /**
     * Under JavaBeans naming, the isIs_ getters map to properties named is_fee, is_applyed and
     * is_flowed, matching the field names.
     */
    public boolean isIs_fee() {
        return is_fee;
    }

    public void setIs_fee(boolean is_fee) {
        this.is_fee = is_fee;
    }

    public boolean isIs_applyed() {
        return is_applyed;
    }

    public void setIs_applyed(boolean is_applyed) {
        this.is_applyed = is_applyed;
    }

    public boolean isIs_flowed() {
        return is_flowed;
    }

    public void setIs_flowed(boolean is_flowed) {
        this.is_flowed = is_flowed;
    }
}
