package com.velsalia.www.zhanghome.bean;

/**
 * Comment, BenefitComment, HotelComment and TrendComment implement this interface. Code written
 * against it works with any of them.
 */
public interface BaseComment {
    int getComt_id();
    void setComt_id(int comt_id) ;
    String getContents();
    void setContents(String contents);
    int getComt_user_id() ;
    void setComt_user_id(int comt_user_id) ;
    String getComt_nick_name();
    void setComt_nick_name(String comt_nick_name);
    String getComt_user_image();
    void setComt_user_image(String comt_user_image);
    int getBack_user_id();
    void setBack_user_id(int back_user_id);
    String getBack_nick_name();
    void setBack_nick_name(String back_nick_name);
    String getSpace_time();
    void setSpace_time(String space_time);

}
