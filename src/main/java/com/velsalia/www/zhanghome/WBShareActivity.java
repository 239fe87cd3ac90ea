package com.velsalia.www.zhanghome;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪微博分享
 */
public class WBShareActivity extends WBShareCallBackActivity {


}
