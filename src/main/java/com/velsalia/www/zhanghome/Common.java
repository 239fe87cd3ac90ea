/*
 * Constants shared across the app. Request method names are kept as strings of the form
 * module.action, and the int codes tell apart notice and comment types. APP_ENVIRONMENT picks the
 * environment by number, and its comment gives the meaning of each value. The comment types run
 * from 1 to 7 and the notice types are -1 and -2, so no two codes share a value. The broadcast
 * action and the upload.voice name are also kept here, outside the marked block of request names.
 */
package com.velsalia.www.zhanghome;

/**
 * 常量类
 */

public class Common {

    //uri 请求方式
	public static final String UPLOAD_IMG = "upload.img";
	/**
	 * Account requests: sign in, sign out, sign in again, register, read or modify the profile,
	 * change the password, and chat.
	 */
	public static final String USER_LOGIN = "user.login";
	public static final String USER_LOGOUT = "user.logout";
	public static final String USER_RELOGIN = "user.relogin";
	public static final String USER_ADD = "user.add";
	public static final String USER_GET = "user.get";
	public static final String USER_MODIFY = "user.modify";
	public static final String USER_MODIFY_PWD = "user.modify_pwd";
	public static final String USER_CHAT = "user.chat";
	public static final String CONTACT_ADD = "contact.add";
	public static final String PAY_APPLY = "pay.apply";
	public static final String USER_CONTACT_LIST = "user.contact_list";
	public static final String USER_CONTACT_VEFY = "user.contact_vefy";
	
	/**
	 * Project requests, for saving, reading and removing a project.
	 */
	public static final String PROJ_SAVE = "proj.save";
	public static final String PROJ_GET = "proj.get";
	public static final String PROJ_REMOVE = "proj.remove";
	
	/**
	 * Contact search and removal, followed by the trend (dynamic post) requests: add, read, list,
	 * remove, praise and list praises.
	 */
	public static final String CONTACT_SEARCH = "contact.search";
	public static final String CONTACT_REMOVE = "contact.remove";
	public static final String TREND_ADD = "trend.add";
	public static final String TREND_GET = "trend.get";
	public static final String TREND_LIST = "trend.get_list";
	public static final String TREND_REMOVE = "trend.remove";
	public static final String TREND_PRAISE = "trend.praise";
	public static final String TREND_PRAISE_LIST = "trend.praise_list";
	public static final String COMT_ADD = "comt.add";
	public static final String COMT_LIST = "comt.list";
	public static final String SYS_AUTH = "sys.auth";
	public static final String SMS_SEND = "sms.send";
	public static final String SYS_FEED_BACK = "sys.feedback";
	public static final String CONFIG_LIST = "config.get_list";
	
	/**
	 * Requests for password reset, benefit projects, cancelling an application, and events (act),
	 * where events can be read, applied to, listed by applicants and recommended.
	 */
	public static final String USER_RESET = "user.reset";
	public static final String BENEFIT_GET = "benefitproj.get";
	public static final String BENEFIT_APPLY = "benefitproj.apply";
	public static final String APPLY_CANCEL = "apply.cancel";
	public static final String ACT_GET = "act.get";
	public static final String ACT_APPLY_LIST = "act.apply_list";
	public static final String ACT_APPLY = "act.apply";
	public static final String ACT_RCMD = "act.rcmd";
	
	//uri 请求方式结束
	/**
	 * app环境0:测试;1:正式环境
	 */
	public static final int APP_ENVIRONMENT = 1;
	/**
	 * type=-1(点赞提醒)
	 */
	public static final int NOTICE_TYPE_PRAISE = -1;
	/**
	 * type=-2(评论提醒)
	 */
	public static final int NOTICE_TYPE_COMMENT = -2;
	
	
	/**
	 * 评论类型:旅游
	 */
	public static final int COMT_TYPE_TRAVEL = 1;
	/**
	 * 评论类型:物品
	 */
	public static final int COMT_TYPE_GOOD = 2;
	/**
	 * 评论类型:酒店
	 */
	public static final int COMT_TYPE_HOTEL = 3;
	/**
	 * 评论类型:福利项目
	 */
	public static final int COMT_TYPE_BENEFIT = 4;
	
	/**
	 * 评论类型:活动
	 */
	public static final int COMT_TYPE_ACT = 5;
	
	/**
	 * 评论类型:资金项目
	 */
	public static final int COMT_TYPE_PROJ = 6;
	
	/**
	 * 评论类型:动态
	 */
	public static final int COMT_TYPE_TREND = 7;
	/**
	 * 添加用户成功广播
	 */
	public static final String AddUserSuccess_Receiver="com.velsalia.www.zhanghome.receiver.addUserSuccess";
	/**
	 * 上传语音
	 */
	public static final String UploadVoice = "upload.voice";

}
