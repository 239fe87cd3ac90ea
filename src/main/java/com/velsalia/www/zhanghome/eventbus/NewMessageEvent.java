/*
 * Holds a single ChatMessageEntity by reference and passes it unchanged to whoever receives the
 * event.
 */
package com.velsalia.www.zhanghome.eventbus;

import com.velsalia.www.zhanghome.chat.ChatMessageEntity;

public class NewMessageEvent {
    private ChatMessageEntity entity;
    public NewMessageEvent(ChatMessageEntity entity){
        this.entity=entity;
    }

    public ChatMessageEntity getEntity() {
        return entity;
    }
}
