/*
 * Read-only view of a charity project's details. It holds the project name and, for both applying
 * and donating, whether the user has done it and its status code.
 */
package com.velsalia.www.zhanghome.bean;

/**
 * 公益项目详情（benefitproj.get），字段名与服务器返回的key一致。
 * 状态：1 申请中，2 通过，3 拒绝，4 可重新申请
 */
public class Benefit {
    private String name; //	string	项目名称
    /**
     * The getters are named is_apply and is_denate after the fields, not in the usual isApply
     * form.
     */
    private boolean is_apply; //	bool	是否申请过
    private int apply_status; //	int	申请状态
    private boolean is_denate; //	bool	是否申请过捐赠
    private int denate_status; //	int	捐赠状态

    public String getName() {
        return name;
    }

    public boolean is_apply() {
        return is_apply;
    }

    public int getApply_status() {
        return apply_status;
    }

    public boolean is_denate() {
        return is_denate;
    }

    public int getDenate_status() {
        return denate_status;
    }

    @Override
    public String toString() {
        return "Benefit{" +
                "name='" + name + '\'' +
                ", is_apply=" + is_apply +
                ", apply_status=" + apply_status +
                ", is_denate=" + is_denate +
                ", denate_status=" + denate_status +
                '}';
    }
}
