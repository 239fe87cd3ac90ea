/*
 * Holds the payload for a discover screen: three lists of recommended items (activities, hotels
 * and travel lines) and eight strings that the field notes describe as the "more" listing for each
 * section. Every member is a private field with a plain getter and setter. toString joins all of
 * them for logging.
 */
package com.velsalia.www.zhanghome.bean;

import java.util.List;

public class Discover {

    /**
     * The lists are stored by reference exactly as passed to their setters and are null until set,
     * so check them for null before iterating.
     */
    private List<Rcmd> actrcmd;//重点活动
    private String projlist; //	string	项目植入-查看更多接口
    /**
     * orglist and gongyilist carry the same note but are separate fields, each set and read on its
     * own.
     */
    private String orglist; //	string	公益植入-查看更多接口
    private String lvyouxianlu; //	string	同程植入-查看更多接口
    private String culturelist; //	string	文体植入-查看更多接口
    private String lianyilist; //	string	链医植入-查看更多接口
    private String gongyilist; //	string	公益植入-查看更多接口
    private String hotellist; //	string	酒店农庄更多接口（放到活动中）
    private String goodslist;//	string	商品更多接口
    /**
     * The two element types differ: hotelrcmd holds Hotel records and linercmd holds Travel
     * records.
     */
    private List<Hotel> hotelrcmd; //	array	热门酒店
    private List<Travel> linercmd; //	array	热门旅游

    public List<Rcmd> getActrcmd() {
        return actrcmd;
    }

    public void setActrcmd(List<Rcmd> actrcmd) {
        this.actrcmd = actrcmd;
    }

    public String getProjlist() {
        return projlist;
    }

    public void setProjlist(String projlist) {
        this.projlist = projlist;
    }

    public String getOrglist() {
        return orglist;
    }

    public void setOrglist(String orglist) {
        this.orglist = orglist;
    }

    public String getLvyouxianlu() {
        return lvyouxianlu;
    }

    public void setLvyouxianlu(String lvyouxianlu) {
        this.lvyouxianlu = lvyouxianlu;
    }

    public String getCulturelist() {
        return culturelist;
    }

    public void setCulturelist(String culturelist) {
        this.culturelist = culturelist;
    }

    public String getLianyilist() {
        return lianyilist;
    }

    public void setLianyilist(String lianyilist) {
        this.lianyilist = lianyilist;
    }

    public String getGongyilist() {
        return gongyilist;
    }

    public void setGongyilist(String gongyilist) {
        this.gongyilist = gongyilist;
    }

    public String getHotellist() {
        return hotellist;
    }

    public void setHotellist(String hotellist) {
        this.hotellist = hotellist;
    }

    public String getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(String goodslist) {
        this.goodslist = goodslist;
    }

    public List<Hotel> getHotelrcmd() {
        return hotelrcmd;
    }

    public void setHotelrcmd(List<Hotel> hotelrcmd) {
        this.hotelrcmd = hotelrcmd;
    }

    public List<Travel> getLinercmd() {
        return linercmd;
    }

    public void setLinercmd(List<Travel> linercmd) {
        this.linercmd = linercmd;
    }

    @Override
    public String toString() {
        return "Discover{" +
                "actrcmd=" + actrcmd +
                ", projlist='" + projlist + '\'' +
                ", orglist='" + orglist + '\'' +
                ", lvyouxianlu='" + lvyouxianlu + '\'' +
                ", culturelist='" + culturelist + '\'' +
                ", lianyilist='" + lianyilist + '\'' +
                ", gongyilist='" + gongyilist + '\'' +
                ", hotellist='" + hotellist + '\'' +
                ", goodslist='" + goodslist + '\'' +
                ", hotelrcmd=" + hotelrcmd +
                ", goodsrcmd=" + linercmd +
                '}';
    }
}
