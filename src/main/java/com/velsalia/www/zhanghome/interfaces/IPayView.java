/*
 * Shows the given content text on the pay screen.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IPayView {
    void setData(String content);
}
