package com.velsalia.www.zhanghome.bean;

/**
 * 评论通知，保存在聊天消息的 related1 里的JSON，字段名与其中的key一致
 */
public class CommentNotice {
    private String op_user_image; //	string	评论人头像
    private String op_nick_name; //	string	评论人昵称
    private String message; //	string	评论内容
    private String image; //	string	动态的第一张图片，没有时为空
    private String title; //	string	动态内容摘要，没有图片时显示

    public String getOp_user_image() {
        return op_user_image;
    }

    public String getOp_nick_name() {
        return op_nick_name;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
