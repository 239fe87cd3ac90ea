/*
 * Serializable user profile, so it can travel in an Intent extra or a Bundle. Apart from setPhone
 * it is read-only.
 */
package com.velsalia.www.zhanghome.bean;

import java.io.Serializable;

/**
 * 用户信息，字段名与服务器返回的key一致
 */
public class User implements Serializable {
    private int user_id;
    private String phone;
    private String nick_name;
    private String user_image;
    private int gender;
    private int birth_year;
    private String province;
    private String city;
    private String district;
    private String street;
    private String id_code;
    private String user_sign;
    private boolean is_friend;

    public int getUser_id() {
        return user_id;
    }

    /**
     * The only setter: phone is the one field that code here can change after the object is built.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public int getGender() {
        return gender;
    }

    public int getBirth_year() {
        return birth_year;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getId_code() {
        return id_code;
    }

    public String getUser_sign() {
        return user_sign;
    }

    public boolean is_friend() {
        return is_friend;
    }

    @Override
    public String toString() {
        // Prints only the id, phone and nickname, leaving the rest of the profile out of the
        // output.
        return "User{user_id=" + user_id + ", phone=" + phone + ", nick_name=" + nick_name + "}";
    }
}
