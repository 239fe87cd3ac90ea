/*
 * Tells the screen whether an application succeeded, or gives the error if it failed.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IApplyView {
    void applySuccess();
    void applyFailed(String error);
}
