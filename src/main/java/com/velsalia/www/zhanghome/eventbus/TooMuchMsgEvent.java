package com.velsalia.www.zhanghome.eventbus;

import com.velsalia.www.zhanghome.chat.ChatMessageEntity;

import java.util.HashMap;

/**
 * Event carrying the newest message of a batch for each chat partner, keyed by the partner's user
 * id. The map is held by reference, not copied.
 */
public class TooMuchMsgEvent {
    private HashMap<Integer,ChatMessageEntity> lastMessages=null;
    public TooMuchMsgEvent(HashMap<Integer,ChatMessageEntity> lastMessages){
        this.lastMessages=lastMessages;
    }

    public HashMap<Integer, ChatMessageEntity> getLastMessages() {
        return lastMessages;
    }
}
