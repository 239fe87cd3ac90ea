/*
 * Declares no methods, so an implementer has nothing to supply.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IModifyPwdView {
}
