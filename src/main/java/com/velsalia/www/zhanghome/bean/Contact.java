/*
 * Holds one contact entry: contact and user ids, nickname, image address, phone numbers, follow
 * and registration flags, creation time, role, company, area and an in-memory photo. Fields are
 * declared between their accessors, and each getter and setter reads or writes one field with no
 * checks.
 */
package com.velsalia.www.zhanghome.bean;

import android.graphics.Bitmap;

public class Contact {
    /**
     * The ids start at -1 instead of Java's default 0, so -1 marks an id that was never set.
     */
    private int contact_id = -1;
    private int contact_user_id = -1;
    private String nick_name;
    private String user_image;
    private String contact_phone;
	private boolean is_followed = false;
    /**
     * The photo is a decoded Bitmap held in memory, not a path. setPhoneImg keeps the reference it
     * is given.
     */
    private Bitmap phoneImg = null;

    private int user_id = -1;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns the registration flag declared just below. It stays false until setIsRegister(true)
     * is called.
     */
    public boolean isRegister() {
        return isRegister;
    }

    private boolean isRegister = false;


    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    private String user_phone;

    public void setIsRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    private String create_time;

    public String getUser_role() {
        return user_role;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }

    private String user_role;

    public String getComp_name() {
        return comp_name;
    }

    public void setComp_name(String comp_name) {
        this.comp_name = comp_name;
    }

    private String comp_name;


    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    private String area;

    public Bitmap getPhoneImg() {
        return phoneImg;
    }

    public int getContact_id() {
        return contact_id;
    }

    public void setContact_id(int contact_id) {
        this.contact_id = contact_id;
    }

    public void setPhoneImg(Bitmap phoneImg) {
        this.phoneImg = phoneImg;
    }

    public int getContact_user_id() {
        return contact_user_id;
    }

    public void setContact_user_id(int contact_user_id) {
        this.contact_user_id = contact_user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    /**
     * This getter is named after the field itself. It returns the flag written by setIs_followed,
     * which is false by default.
     */
    public boolean is_followed() {
        return is_followed;
    }

    public void setIs_followed(boolean is_followed) {
        this.is_followed = is_followed;
    }

    /**
     * The output includes only contact_user_id, nick_name, user_image, contact_phone, is_followed
     * and phoneImg. contact_id, user_id, user_phone, isRegister, create_time, user_role, comp_name
     * and area do not appear.
     */
    @Override
    public String toString() {
        return "Contact{" +
                "contact_user_id=" + contact_user_id +
                ", nick_name='" + nick_name + '\'' +
                ", user_image='" + user_image + '\'' +
                ", contact_phone='" + contact_phone + '\'' +
                ", is_followed=" + is_followed +
                ", phoneImg=" + phoneImg +
                '}';
    }

}
