/*
 * Reports whether submitting feedback succeeded, with a message either way.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IFeedBackResult {
    void commitSuccess(String success);
    void commitFailed(String error);
}
