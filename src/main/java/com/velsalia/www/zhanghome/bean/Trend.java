/*
 * Holds one posted trend entry with the poster's id, nickname and image, the content and image
 * links, comment and praise counts, a space_time label and a create_time string, whether the
 * current user has praised it, and a link. Its fields are read and written through getters and
 * setters, with toString for logging. isPraised starts false and has two setters that write the
 * same field.
 */
package com.velsalia.www.zhanghome.bean;

public class Trend {
    private int trend_id;
    private int user_id;            //发表人ID
    private String nick_name;       //发表人昵称
    private String user_image;      //发表人图像
    private String trend_content;   //发表内容
    /**
     * A single String, and this class does not split it into separate links.
     */
    private String img_links;       //配图地址
    /**
     * Counts are plain ints with no checks here, so this class neither stops them going negative
     * nor keeps them in step with any list of comments.
     */
    private int comt_count;         //评论数量
    private int praise_count;       //点赞数量
    private String space_time;      //时间间隔
    private String create_time;     //创建时间
    /**
     * Starts false, so a Trend whose flag is never set reports not praised.
     */
    private boolean isPraised = false;  //是否点过赞
    private String web_url; // 动态跳转路径

    /**
     * Writes the same isPraised field as setIsPraised, so the two are interchangeable and a change
     * through either is seen by isPraised().
     */
    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setIsPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }

    public int getTrend_id() {
        return trend_id;
    }

    public void setTrend_id(int trend_id) {
        this.trend_id = trend_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public String getTrend_content() {
        return trend_content;
    }

    public void setTrend_content(String trend_content) {
        this.trend_content = trend_content;
    }

    public String getImg_links() {
        return img_links;
    }

    public void setImg_links(String img_links) {
        this.img_links = img_links;
    }

    public int getComt_count() {
        return comt_count;
    }

    public void setComt_count(int comt_count) {
        this.comt_count = comt_count;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public String getSpace_time() {
        return space_time;
    }

    public void setSpace_time(String space_time) {
        this.space_time = space_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Prints every field including isPraised and web_url, and quotes string fields so null shows
     * as 'null'.
     */
    @Override
    public String toString() {
        return "Trend{" +
                "trend_id=" + trend_id +
                ", user_id=" + user_id +
                ", nick_name='" + nick_name + '\'' +
                ", user_image='" + user_image + '\'' +
                ", trend_content='" + trend_content + '\'' +
                ", img_links='" + img_links + '\'' +
                ", comt_count=" + comt_count +
                ", praise_count=" + praise_count +
                ", space_time='" + space_time + '\'' +
                ", create_time='" + create_time + '\'' +
                ", isPraised=" + isPraised +
                ", web_url='" + web_url + '\'' +
                '}';
    }
}
