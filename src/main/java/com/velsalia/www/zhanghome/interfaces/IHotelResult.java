/*
 * Gives the reservation outcome as a success or an error message.
 */
package com.velsalia.www.zhanghome.interfaces;

/**
 * 住宿Activity的请求返回结果
 */

public interface IHotelResult {
    void reserveSuccess(String success);
    void reserveFailed(String error);
}
