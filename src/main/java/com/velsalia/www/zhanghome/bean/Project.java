/*
 * Holds one project's profile, its store and social links, company details, album and the current
 * user's application flag and status, and lets it travel between Android components as a
 * Parcelable. Writing goes through writeToParcel, which puts each field into the Parcel in a fixed
 * sequence. Reading goes through CREATOR.createFromParcel, which calls the protected constructor
 * to pull the fields back in that same sequence. The two sequences are the shared contract:
 * reordering, adding or removing a field in one without the other shifts every later read onto the
 * wrong value.
 */
package com.velsalia.www.zhanghome.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 项目
 */
public class Project implements Parcelable {
    /**
     * The -1 start value is overwritten by readInt in the protected constructor, which is the only
     * constructor declared here.
     */
    private int proj_id = -1;      //项目ID
    private int user_id = -1;      //用户ID
    private String proj_name;       //名称
    private String proj_image;      //项目头像
    private String proj_sign;       //项目签名
    private String city;            //城市
    private String proj_area;       //项目领域
    private int comt_count;          //评论数
    private int view_count;          //浏览

    private String website;         //官网
    private String appstore;        //iOS
    private String andstore;        //Android
    private String wechatid;        //微信公众号
    private String weibosite;       //微博首页

    private String comp_name;       //公司
    private String comp_address;    //公司地址
    private String comp_contact;    //公司联系方式

    private String proj_imgs;       //项目相册
    private boolean is_apply;  // 我是否有申请
    private int apply_status;   // 我的申请状态 默认0
    private String web_url;  // 申请时链接地址

    /**
     * Reads fields in exactly the order writeToParcel writes them: ints with readInt, strings with
     * readString and the flag as a byte. Each read advances the parcel position, so the order, not
     * the field names, decides which value lands where.
     */
    protected Project(Parcel in) {
        proj_id = in.readInt();
        user_id = in.readInt();
        proj_name = in.readString();
        proj_image = in.readString();
        proj_sign = in.readString();
        city = in.readString();
        proj_area = in.readString();
        comt_count = in.readInt();
        view_count = in.readInt();
        website = in.readString();
        appstore = in.readString();
        andstore = in.readString();
        wechatid = in.readString();
        weibosite = in.readString();
        comp_name = in.readString();
        comp_address = in.readString();
        comp_contact = in.readString();
        proj_imgs = in.readString();
        // The flag comes back from a byte: the 1 written for true gives true, the 0 written for
        // false gives false, and any other non-zero byte would also read as true.
        is_apply = in.readByte() != 0;
        apply_status = in.readInt();
        web_url = in.readString();
    }

    public boolean is_apply() {
        return is_apply;
    }

    public void setIs_apply(boolean is_apply) {
        this.is_apply = is_apply;
    }

    public int getApply_status() {
        return apply_status;
    }

    public void setApply_status(int apply_status) {
        this.apply_status = apply_status;
    }

    public int getProj_id() {
        return proj_id;
    }

    public void setProj_id(int proj_id) {
        this.proj_id = proj_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getProj_name() {
        return proj_name;
    }

    public void setProj_name(String proj_name) {
        this.proj_name = proj_name;
    }

    public String getProj_image() {
        return proj_image;
    }

    public void setProj_image(String proj_image) {
        this.proj_image = proj_image;
    }

    public String getProj_sign() {
        return proj_sign;
    }

    public void setProj_sign(String proj_sign) {
        this.proj_sign = proj_sign;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProj_area() {
        return proj_area;
    }

    public void setProj_area(String proj_area) {
        this.proj_area = proj_area;
    }

    public int getComt_count() {
        return comt_count;
    }

    public void setComt_count(int comt_count) {
        this.comt_count = comt_count;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAppstore() {
        return appstore;
    }

    public void setAppstore(String appstore) {
        this.appstore = appstore;
    }

    public String getAndstore() {
        return andstore;
    }

    public void setAndstore(String andstore) {
        this.andstore = andstore;
    }

    public String getWechatid() {
        return wechatid;
    }

    public void setWechatid(String wechatid) {
        this.wechatid = wechatid;
    }

    public String getWeibosite() {
        return weibosite;
    }

    public void setWeibosite(String weibosite) {
        this.weibosite = weibosite;
    }

    public String getComp_name() {
        return comp_name;
    }

    public void setComp_name(String comp_name) {
        this.comp_name = comp_name;
    }

    public String getComp_address() {
        return comp_address;
    }

    public void setComp_address(String comp_address) {
        this.comp_address = comp_address;
    }

    public String getComp_contact() {
        return comp_contact;
    }

    public void setComp_contact(String comp_contact) {
        this.comp_contact = comp_contact;
    }

    public String getProj_imgs() {
        return proj_imgs;
    }

    public void setProj_imgs(String proj_imgs) {
        this.proj_imgs = proj_imgs;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the special content this flag
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the order the Parcel constructor reads them, and ignores flags.
     * writeString accepts null and readString returns null for it, so unset strings survive the
     * round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(proj_id);
        dest.writeInt(user_id);
        dest.writeString(proj_name);
        dest.writeString(proj_image);
        dest.writeString(proj_sign);
        dest.writeString(city);
        dest.writeString(proj_area);
        dest.writeInt(comt_count);
        dest.writeInt(view_count);
        dest.writeString(website);
        dest.writeString(appstore);
        dest.writeString(andstore);
        dest.writeString(wechatid);
        dest.writeString(weibosite);
        dest.writeString(comp_name);
        dest.writeString(comp_address);
        dest.writeString(comp_contact);
        dest.writeString(proj_imgs);
        // Encodes the flag as 1 for true and 0 for false, matching the != 0 test in the
        // constructor.
        dest.writeByte((byte) (is_apply ? 1 : 0));
        dest.writeInt(apply_status);
        dest.writeString(web_url);
    }

    /**
     * Android finds this public static field by name to rebuild Project objects from a Parcel, so
     * it must keep this name and stay public static final.
     */
    public static final Creator<Project> CREATOR = new Creator<Project>() {
        @Override
        public Project createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which is reachable here because CREATOR is
            // nested inside Project.
            return new Project(in);
        }

        @Override
        public Project[] newArray(int size) {
            // Returns a new array of the given size with every slot null, used when a Parcel holds
            // an array of Project.
            return new Project[size];
        }
    };
}
