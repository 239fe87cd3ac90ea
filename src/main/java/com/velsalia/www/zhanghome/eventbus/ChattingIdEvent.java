/*
 * Carries one chat id, set at construction and read through getChatting_id.
 */
package com.velsalia.www.zhanghome.eventbus;

public class ChattingIdEvent {
    private int chatting_id=0;
    public ChattingIdEvent(int chatting_id){
        this.chatting_id=chatting_id;
    }

    public int getChatting_id() {
        return chatting_id;
    }
}
