/*
 * Holds one comment on a project: its id, the project id, the text, the commenting user's id,
 * nickname and image, the id and nickname of the user replied to, and a space_time label. It is a
 * plain mutable holder whose fields are set and read through getters and setters, with toString
 * for logging. It carries the same comment fields as TrendComment, but with proj_id instead of
 * trend_id and without implementing BaseComment, so code written against BaseComment cannot take
 * it.
 */
package com.velsalia.www.zhanghome.bean;

/**
 * 项目评论
 */
public class ProjComment {
    private int comt_id;
    private int proj_id;
    private String contents;
    private int comt_user_id;          //评论人ID
    private String comt_nick_name;      //评论人昵称
    private String comt_user_image;         //评论人图像
    private int back_user_id;           //被评论人ID
    private String back_nick_name;      //被评论人昵称
    /**
     * Stored as a String rather than a time value, so this class does no date arithmetic on it.
     */
    private String space_time;      //时间间隔

    public int getComt_id() {
        return comt_id;
    }

    public void setComt_id(int comt_id) {
        this.comt_id = comt_id;
    }

    public int getProj_id() {
        return proj_id;
    }

    public void setProj_id(int proj_id) {
        this.proj_id = proj_id;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public int getComt_user_id() {
        return comt_user_id;
    }

    public void setComt_user_id(int comt_user_id) {
        this.comt_user_id = comt_user_id;
    }

    public String getComt_nick_name() {
        return comt_nick_name;
    }

    public void setComt_nick_name(String comt_nick_name) {
        this.comt_nick_name = comt_nick_name;
    }

    public String getComt_user_image() {
        return comt_user_image;
    }

    public void setComt_user_image(String comt_user_image) {
        this.comt_user_image = comt_user_image;
    }

    public int getBack_user_id() {
        return back_user_id;
    }

    public void setBack_user_id(int back_user_id) {
        this.back_user_id = back_user_id;
    }

    public String getBack_nick_name() {
        return back_nick_name;
    }

    public void setBack_nick_name(String back_nick_name) {
        this.back_nick_name = back_nick_name;
    }

    public String getSpace_time() {
        return space_time;
    }

    public void setSpace_time(String space_time) {
        this.space_time = space_time;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null nickname prints as
        // comt_nick_name='null'.
        return "ProjComment{" +
                "comt_id=" + comt_id +
                ", proj_id=" + proj_id +
                ", contents='" + contents + '\'' +
                ", comt_user_id=" + comt_user_id +
                ", comt_nick_name='" + comt_nick_name + '\'' +
                ", comt_user_image='" + comt_user_image + '\'' +
                ", back_user_id=" + back_user_id +
                ", back_nick_name='" + back_nick_name + '\'' +
                ", space_time='" + space_time + '\'' +
                '}';
    }
}
