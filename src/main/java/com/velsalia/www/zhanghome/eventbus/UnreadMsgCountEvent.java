/*
 * Carries an unread message count, fixed at construction and read through getCount.
 */
package com.velsalia.www.zhanghome.eventbus;

public class UnreadMsgCountEvent {
    private int count=0;
    public UnreadMsgCountEvent(int count){
        this.count=count;
    }

    public int getCount() {
        return count;
    }
}
