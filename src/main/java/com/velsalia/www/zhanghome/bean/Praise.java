/*
 * Holds only the liker's avatar url, read back through its single getter.
 */
package com.velsalia.www.zhanghome.bean;

/**
 * 动态的点赞用户（trend.praise_list 的列表项），字段名与服务器返回的key一致
 */
public class Praise {
    private String user_image; //	string	点赞用户头像

    public String getUser_image() {
        return user_image;
    }
}
