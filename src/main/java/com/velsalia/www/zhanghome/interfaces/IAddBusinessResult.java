/*
 * Reports success or failure, with a message, for releasing and for removing a business.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IAddBusinessResult {
    void releaseSuccess(String success);
    void releaseFailed(String error);
    void removeSuccess(String success);
    void removeFailed(String error);
}
