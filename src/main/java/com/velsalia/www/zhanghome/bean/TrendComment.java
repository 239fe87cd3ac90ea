/*
 * Holds one comment on a trend, with the comment id, trend id, text, commenting and replied-to
 * user details and a space_time label, and exposes its comment fields through BaseComment. The
 * @Override marks show that BaseComment declares the getters and setters for comt_id, contents,
 * the two users and space_time. Code written against that interface can therefore handle these
 * comments without knowing the trend_id.
 */
package com.velsalia.www.zhanghome.bean;

/**
 * 动态评论
 */
public class TrendComment implements BaseComment {
    private int comt_id;
    private int trend_id;
    private String contents;
    private int comt_user_id;          //评论人ID
    private String comt_nick_name;      //评论人昵称
    private String comt_user_image;         //评论人图像
    /**
     * Paired with back_nick_name to name the user replied to, and this class does not check that
     * the two match or are set together.
     */
    private int back_user_id;           //被评论人ID
    private String back_nick_name;      //被评论人昵称
    private String space_time;      //时间间隔


    /**
     * Includes trend_id, which the BaseComment view does not expose, and quotes each string so
     * null prints as 'null'.
     */
    @Override
    public String toString() {
        return "TrendComment{" +
                "comt_id=" + comt_id +
                ", trend_id=" + trend_id +
                ", contents='" + contents + '\'' +
                ", comt_user_id=" + comt_user_id +
                ", comt_nick_name='" + comt_nick_name + '\'' +
                ", comt_user_image='" + comt_user_image + '\'' +
                ", back_user_id=" + back_user_id +
                ", back_nick_name='" + back_nick_name + '\'' +
                ", space_time='" + space_time + '\'' +
                '}';
    }

    public int getTrend_id() {
        return trend_id;
    }

    public void setTrend_id(int trend_id) {
        this.trend_id = trend_id;
    }

    @Override
    public int getComt_id() {
        return comt_id;
    }

    @Override
    public void setComt_id(int comt_id) {
        this.comt_id = comt_id;
    }

    @Override
    public String getContents() {
        return contents;
    }

    @Override
    public void setContents(String contents) {
        this.contents = contents;
    }

    @Override
    public int getComt_user_id() {
        return comt_user_id;
    }

    @Override
    public void setComt_user_id(int comt_user_id) {
        this.comt_user_id = comt_user_id;
    }

    @Override
    public String getComt_nick_name() {
        return comt_nick_name;
    }

    @Override
    public void setComt_nick_name(String comt_nick_name) {
        this.comt_nick_name = comt_nick_name;
    }

    @Override
    public String getComt_user_image() {
        return comt_user_image;
    }

    @Override
    public void setComt_user_image(String comt_user_image) {
        this.comt_user_image = comt_user_image;
    }

    @Override
    public int getBack_user_id() {
        return back_user_id;
    }

    @Override
    public void setBack_user_id(int back_user_id) {
        this.back_user_id = back_user_id;
    }

    @Override
    public String getBack_nick_name() {
        return back_nick_name;
    }

    @Override
    public void setBack_nick_name(String back_nick_name) {
        this.back_nick_name = back_nick_name;
    }

    @Override
    public String getSpace_time() {
        return space_time;
    }

    @Override
    public void setSpace_time(String space_time) {
        this.space_time = space_time;
    }
}
