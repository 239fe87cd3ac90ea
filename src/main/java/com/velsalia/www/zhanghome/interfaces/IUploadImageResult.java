/*
 * Callbacks for one image upload: the response text on success, a message on failure.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IUploadImageResult {

    void imgUploadSuccess(String res);

    void imgUploadFailed(String message);
}
