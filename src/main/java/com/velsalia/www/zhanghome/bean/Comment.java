/*
 * Holds one general comment, with no parent-item id, and implements BaseComment with exactly the
 * members that interface lists. These are the comment id, the text, the poster's id, nickname and
 * image, the reply target's id and nickname, and the posting interval. Each accessor reads or
 * writes its field directly.
 */
package com.velsalia.www.zhanghome.bean;

public class Comment implements BaseComment
{
    private int comt_id;//	int	评论id
    private String contents;//	string	评论内容
    private int comt_user_id;//	int	用户id
    private String comt_nick_name;//	string	用户nick_name
    private String comt_user_image;//	string	用户头像地址
    /**
     * Unset, the reply id reads 0 and the reply nickname reads null. No check ties the two
     * together.
     */
    private int back_user_id;//	int	回复的用户id
    private String back_nick_name;//	string	回复的用户昵称
    /**
     * The interval is a string stored as given; nothing converts it to a time value.
     */
    private String space_time;//	string	发布间隔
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
