/*
 * Carries no data; posting an instance of this type is itself the signal.
 */
package com.velsalia.www.zhanghome.eventbus;

//当消息列表有更新的时候 重新刷新列表
public class MsgListUpdateEvent {
    public MsgListUpdateEvent(){

    }
}
