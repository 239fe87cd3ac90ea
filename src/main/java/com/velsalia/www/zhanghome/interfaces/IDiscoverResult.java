/*
 * Delivers the parsed Discover result, or the error message from the request.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Discover;

public interface IDiscoverResult {
    void discoverRequestSuccess(Discover discover);
    void discoverRequestFailed(String error);
}
