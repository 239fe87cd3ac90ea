package com.velsalia.www.zhanghome.eventbus;

import com.velsalia.www.zhanghome.chat.ChatMessageEntity;

import java.util.HashMap;

/**
 * Event carrying a batch of messages keyed by integer. The map is held by reference, not copied.
 */
public class TooMuchMsgEvent {
    private HashMap<Integer,ChatMessageEntity> hashMap=null;
    public TooMuchMsgEvent(HashMap<Integer,ChatMessageEntity> mapMsg){
        hashMap=mapMsg;
    }

    public HashMap<Integer, ChatMessageEntity> getHashMap() {
        return hashMap;
    }
}
