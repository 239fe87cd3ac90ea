/*
 * Reports whether the reservation succeeded, with a message either way.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IGoodResult {
    void reserveSuccess(String success);
    void reserveFailed(String error);
}
