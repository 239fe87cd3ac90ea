package com.velsalia.www.zhanghome.bean;

/**
 * 省市区（assets/allcity.json 的一项），字段名与文件里的key一致。
 * 省的 ParentID 为 0，市的 ParentID 是省的 ID，区的 ParentID 是市的 ID
 */
public class Citys {
    private int ID;
    private int ParentID;
    private String Name;

    public int getID() {
        return ID;
    }

    public int getParentID() {
        return ParentID;
    }

    public String getName() {
        return Name;
    }
}
