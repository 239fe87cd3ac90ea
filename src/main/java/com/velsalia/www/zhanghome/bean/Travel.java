/*
 * Holds one travel line entry as a plain mutable holder with getters and setters and no toString:
 * its id, logo, name, comment count, sale price and link.
 */
package com.velsalia.www.zhanghome.bean;

/**
 * 旅游线路
 */
public class Travel {

    private int line_id;
    private String line_logo;
    private String line_name;
    private int comt_count;
    /**
     * Stored as a binary double, so a price like 19.9 is held only approximately.
     */
    private double sale_price;
    private String web_url;

    public int getLine_id() {
        return line_id;
    }

    public void setLine_id(int line_id) {
        this.line_id = line_id;
    }

    public String getLine_logo() {
        return line_logo;
    }

    public void setLine_logo(String line_logo) {
        this.line_logo = line_logo;
    }

    public String getLine_name() {
        return line_name;
    }

    public void setLine_name(String line_name) {
        this.line_name = line_name;
    }

    public int getComt_count() {
        return comt_count;
    }

    public void setComt_count(int comt_count) {
        this.comt_count = comt_count;
    }

    public double getSale_price() {
        return sale_price;
    }

    public void setSale_price(double sale_price) {
        this.sale_price = sale_price;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
