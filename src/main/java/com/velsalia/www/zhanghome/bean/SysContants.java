/*
 * Groups three lists of Constant values under user_role, recruit_role and investment_area, each
 * stored and returned by reference as given, with no copying or defaults.
 */
package com.velsalia.www.zhanghome.bean;

import java.util.ArrayList;

/**
 * 系统常用参数
 */
public class SysContants {
    /**
     * All three lists stay null until their setters run, so callers must check before iterating.
     */
    private ArrayList<Constant> user_role;
    private ArrayList<Constant> recruit_role;
    private ArrayList<Constant> investment_area;

    public ArrayList<Constant> getUser_role() {
        return user_role;
    }

    public void setUser_role(ArrayList<Constant> user_role) {
        this.user_role = user_role;
    }

    public ArrayList<Constant> getRecruit_role() {
        return recruit_role;
    }

    public ArrayList<Constant> getInvestment_area() {
        return investment_area;
    }

    public void setInvestment_area(ArrayList<Constant> investment_area) {
        this.investment_area = investment_area;
    }

    public void setRecruit_role(ArrayList<Constant> recruit_role) {
        this.recruit_role = recruit_role;
    }

    /**
     * Relies on ArrayList.toString, which prints each element inside brackets, and prints null for
     * an unset list.
     */
    @Override
    public String toString() {
        return "SysContants{" +
                "user_role=" + user_role +
                ", recruit_role=" + recruit_role +
                ", investment_area=" + investment_area +
                '}';
    }
}
