/*
 * Holds one signed-merchant record: the project's id, name, image, city, area and tag, the
 * company's name, address and contact number, its website and account id, and an extra image
 * string. Each value sits in a private field with a plain getter and setter, and nothing is
 * validated.
 */
package com.velsalia.www.zhanghome.bean;

public class Business {
    /**
     * The user id is a String here, while the project id is an int. Contact stores user_id as an
     * int, so comparing the two needs a conversion.
     */
    private String user_id;//	String	User_id
    private int proj_id;//	Int	签约商家id
    private String proj_name;//	String	商家名称
    /**
     * proj_image is a single string, kept apart from proj_imgs below; the two are set
     * independently.
     */
    private String proj_image;//	string	商家介绍图片
    private String city;//		string		城市
    /**
     * The area is text rather than a number, so no unit or range is enforced.
     */
    private String proj_area;//	string	项目面积
    private String proj_sign;//	string	项目标签
    private String comp_name;//	string	公司名称
    private String comp_address;//	string	公司地址
    private String comp_contact;//	string	联系电话
    private String website;//	string	网址
    private String wechatid;//	string	公众号
    /**
     * This is one string, not a list. Splitting it into several images is left to whoever reads
     * it.
     */
    private String proj_imgs;//	string
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getProj_id() {
        return proj_id;
    }
    public void setProj_id(int proj_id) {
        this.proj_id = proj_id;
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

    public String getProj_sign() {
        return proj_sign;
    }

    public void setProj_sign(String proj_sign) {
        this.proj_sign = proj_sign;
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

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWechatid() {
        return wechatid;
    }

    public void setWechatid(String wechatid) {
        this.wechatid = wechatid;
    }

    public String getProj_imgs() {
        return proj_imgs;
    }

    public void setProj_imgs(String proj_imgs) {
        this.proj_imgs = proj_imgs;
    }
}
