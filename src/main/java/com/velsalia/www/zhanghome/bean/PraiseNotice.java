package com.velsalia.www.zhanghome.bean;

/**
 * 点赞通知，与评论通知的字段相同（op_user_image, op_nick_name, message, image, title）
 */
public class PraiseNotice extends CommentNotice {
}
