/*
 * Shows the user and supplies each edited profile field: sex, birth, name, id code, and address
 * from province down to street.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.User;

public interface IMeEditView {
    void user(User user);
    int getSex();
    String getBirth();
    String getUserName();
    String getIdCode();
    String getProv();
    String getCity();
    String getDist();
    String getStreet();
}
