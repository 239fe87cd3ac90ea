/*
 * Reports whether removing a contact succeeded, or gives an error on failure.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IAddressBookResult {
    void removeUserSuccess();
    void removeUserFailed(String error);
}
