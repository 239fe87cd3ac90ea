/*
 * Callbacks for a chat send; success carries nothing and failure carries a message.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IUserChatResult {

    void sendSuccess();

    void sendFailed(String message);

}
