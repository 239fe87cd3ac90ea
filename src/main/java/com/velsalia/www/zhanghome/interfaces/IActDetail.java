/*
 * Requests an act's details or applies to it, and tells whether the network is available.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IActDetail {
    void actDetailRequest(int actId);
    void actApplyRequest(int actId);
    boolean isNet();
}
