/*
 * Success and failure callbacks for a reservation request, each carrying a message.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface ITravelResult {

    void reserveSuccess(String message);
    void reserveFailed(String message);
}
