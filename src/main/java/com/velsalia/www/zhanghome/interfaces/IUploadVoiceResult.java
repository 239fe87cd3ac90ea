/*
 * Callbacks for a voice upload: the response text on success, a message on failure.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IUploadVoiceResult {

    void uploadVoiceSuccess(String res);

    void uploadVoiceFailed(String message);

}
