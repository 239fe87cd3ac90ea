/*
 * Reports whether the profile edit succeeded, with a message either way.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IMeEditResult {
    void modifyInfoSuccess(String success);
    void modifyInfoFailed(String error);
}
