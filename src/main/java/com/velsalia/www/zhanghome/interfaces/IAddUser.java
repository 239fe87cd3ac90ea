/*
 * Searches contacts with a JSON query and adds a user by contact id.
 */
package com.velsalia.www.zhanghome.interfaces;

import android.content.Context;

import org.json.JSONObject;

public interface IAddUser {
    void searchContact(JSONObject jsonObject);
    void addUser(Context context,int contact_user);
}
