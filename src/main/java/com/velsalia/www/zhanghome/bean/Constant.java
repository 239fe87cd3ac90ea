/*
 * Holds one option's text. toString returns that text, so any adapter that displays toString shows
 * the value directly.
 */
package com.velsalia.www.zhanghome.bean;

/**
 * 系统常用参数的一项（config.get_list），如一个职位或一个行业
 */
public class Constant {
    private String value;

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
