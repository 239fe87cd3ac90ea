/*
 * Lets an object expose the CookieStore it holds.
 */
package com.velsalia.www.zhanghome.okhttp.cookie.store;

/**
 *  持有的cookie
 */

public interface HasCookieStore {

    CookieStore getCookieStore();
}
