/*
 * Holds one hotel entry: id, logo, name, number of reviewers, lowest price and a link. Each value
 * has a plain getter and setter, and toString prints every field.
 */
package com.velsalia.www.zhanghome.bean;

/**
 * 酒店对象
 */
public class Hotel {
    private int hotel_id;//	int	酒店id
    private String hotel_logo;//	string	酒店项目图标
    private String hotel_name;//	string	酒店项目名称
    private int comt_count;//	int	评价人数
    /**
     * The price is an int, so fractional amounts cannot be stored. Unset, it reads 0.
     */
    private int sale_price;//	int	最低价格
    private String web_url;
    public int getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(int hotel_id) {
        this.hotel_id = hotel_id;
    }

    public String getHotel_logo() {
        return hotel_logo;
    }

    public void setHotel_logo(String hotel_logo) {
        this.hotel_logo = hotel_logo;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public int getComt_count() {
        return comt_count;
    }

    public void setComt_count(int comt_count) {
        this.comt_count = comt_count;
    }

    public int getSale_price() {
        return sale_price;
    }

    public void setSale_price(int sale_price) {
        this.sale_price = sale_price;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    /**
     * Every field is printed. Discover's toString concatenates its hotel list, and a list's string
     * form calls this method for each element.
     */
    @Override
    public String toString() {
        return "Hotel{" +
                "hotel_id=" + hotel_id +
                ", hotel_logo='" + hotel_logo + '\'' +
                ", hotel_name='" + hotel_name + '\'' +
                ", comt_count=" + comt_count +
                ", sale_price=" + sale_price +
                ", web_url='" + web_url + '\'' +
                '}';
    }
}
