/*
 * Updates the screen depending on whether logging in again succeeded.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IFlashView {
    void updateView(boolean isReLogin);
}
