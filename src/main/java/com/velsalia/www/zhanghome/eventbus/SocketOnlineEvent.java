/*
 * Reports the socket state, true for online and false for offline, fixed at construction.
 */
package com.velsalia.www.zhanghome.eventbus;

public class SocketOnlineEvent {
    private boolean isOnline =false;
    public SocketOnlineEvent(boolean isOnline){
        this.isOnline=isOnline;
    }

    public boolean isOnline() {
        return isOnline;
    }
}
