/*
 * Holds one recommendation entry as an id plus title, image and url strings, all set together
 * through the constructor and changeable afterwards through setters, with toString for logging.
 */
package com.velsalia.www.zhanghome.bean;

/**
 * App 首页运营推荐
 */
public class Rcmd {
    private int rcmd_id;
    private String rcmd_title;
    private String rcmd_image;
    private String rcmd_url;

    @Override
    public String toString() {
        return "Rcmd{" +
                "rcmd_id=" + rcmd_id +
                ", rcmd_title='" + rcmd_title + '\'' +
                ", rcmd_image='" + rcmd_image + '\'' +
                ", rcmd_url='" + rcmd_url + '\'' +
                '}';
    }

    /**
     * This is the only declared constructor, so Java supplies no no-argument one, and every Rcmd
     * must be built with all four values, any of which may be null.
     */
    public Rcmd(int rcmd_id, String rcmd_title, String rcmd_image, String rcmd_url) {
        this.rcmd_id = rcmd_id;
        this.rcmd_title = rcmd_title;
        this.rcmd_image = rcmd_image;
        this.rcmd_url = rcmd_url;
    }

    public int getRcmd_id() {
        return rcmd_id;
    }

    public void setRcmd_id(int rcmd_id) {
        this.rcmd_id = rcmd_id;
    }

    public String getRcmd_title() {
        return rcmd_title;
    }

    public void setRcmd_title(String rcmd_title) {
        this.rcmd_title = rcmd_title;
    }

    public String getRcmd_image() {
        return rcmd_image;
    }

    public void setRcmd_image(String rcmd_image) {
        this.rcmd_image = rcmd_image;
    }

    public String getRcmd_url() {
        return rcmd_url;
    }

    public void setRcmd_url(String rcmd_url) {
        this.rcmd_url = rcmd_url;
    }
}
