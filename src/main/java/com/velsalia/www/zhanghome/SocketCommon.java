package com.velsalia.www.zhanghome;

/**
 * Socket常量类
 */

public class SocketCommon {

    //socket请求结果
    public static final int ReadSocketSuccess = 1;
    //socket发送成功
    public static final int SOCKET_SEND_SUCCESS = 222;
    //socket发送失败
    public static final int SOCKET_SEND_FAILED = 333;

    //socket读取超时
    public static final int SOCKET_READ_TIMEOUT = 1000 * 15;
    //心跳包频率(秒)
    public static final int SOCKET_HEART_SECOND = 10;
}
