/*
 * Holds one comment on an activity: its own id, the activity id, the text, the poster's id,
 * nickname and image, the reply target and the posting interval. It has every accessor that
 * BaseComment lists, plus the activity id. It does not declare that interface, though, so code
 * typed against BaseComment cannot take it.
 */
package com.velsalia.www.zhanghome.bean;

public class ActComment {
    private int comt_id;//	int	评论id
    private int act_id;//	int	活动id
    private String contents;//	string	评论内容
    private int comt_user_id;//	int	评论发布人 id
    private String comt_nick_name;//	string	评论发布人 昵称
    private String comt_user_image;//	string	评论发布人头像地址
    /**
     * If never set, the reply user id stays 0 and the reply nickname stays null. Nothing ties the
     * two together.
     */
    private int back_user_id;//	int	回复的用户id
    private String back_nick_name;//	string	回复的用户昵称
    /**
     * The interval is stored as the given string; no time arithmetic is done on it.
     */
    private String space_time;//	string	发布间隔
    public int getComt_id() {
        return comt_id;
    }

    public void setComt_id(int comt_id) {
        this.comt_id = comt_id;
    }

    public int getAct_id() {
        return act_id;
    }

    public void setAct_id(int act_id) {
        this.act_id = act_id;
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
}
