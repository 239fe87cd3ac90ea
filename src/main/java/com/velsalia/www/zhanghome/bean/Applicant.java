/*
 * Read-only holder for one applicant's avatar, nickname and sign-up time text. It has no setters,
 * so these come only from the parsed fields.
 */
package com.velsalia.www.zhanghome.bean;

/**
 * 活动报名人（act.apply_list 的列表项），字段名与服务器返回的key一致
 */
public class Applicant {
    private String user_image; //	string	头像
    private String nick_name; //	string	昵称
    private String space_time; //	string	报名时间（如"3分钟前"）

    public String getUser_image() {
        return user_image;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSpace_time() {
        return space_time;
    }
}
