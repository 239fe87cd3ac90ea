package com.velsalia.www.zhanghome;

/**
 * 此类提供给类似全局变量的作用
 */

public class AppStatusConstant {

    //单例app启动时是停止，初始化为STATUS_FORCE_KILLED
    public static final int STATUS_FORCE_KILLED = -1;

    //3.app前后台切换时，成员值会随之改变,切换到前台显示为STATUS_NORMAL
    public static final int STATUS_NORMAL = 2;

    //2.退出app时显示为STATUS_KICK_OUT
    public static final int STATUS_KICK_OUT = 1;

    //启动第一个activity时所需要的action
    public static final String KEY_HOME_ACTION = "key_home_action";


    //1.app被挤退时，执行第一个action，此时值为ACTION_KICK_OUT
    public static final int ACTION_KICK_OUT = 10;


    //1.app 被强杀时，执行第一个action，此时值为ACTION_RESTART_APP
    public static final int ACTION_RESTART_APP = 9;


    //2.app 被强杀时，执行第二个action，此时值为ACTION_BACK_TO_HOME
    public static final int ACTION_BACK_TO_HOME = 6;
}
