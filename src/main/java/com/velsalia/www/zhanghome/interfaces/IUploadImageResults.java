/*
 * Success and failure callbacks for an image upload, carrying the response or an error message.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IUploadImageResults {

    void uploadImgSuccess(String response);
    void uploadImgFailed(String message);
}
