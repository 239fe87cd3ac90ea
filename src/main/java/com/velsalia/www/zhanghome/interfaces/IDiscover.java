/*
 * Starts one discover request, with no parameters.
 */
package com.velsalia.www.zhanghome.interfaces;

/**
 * 获取动态信息
 */

public interface IDiscover {
    void discoverRequest();
}
