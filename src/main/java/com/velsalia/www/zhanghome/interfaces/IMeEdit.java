package com.velsalia.www.zhanghome.interfaces;

public interface IMeEdit {
    /**
     * Sends the edited user name to the server.
     */
    void modifyInfoRequest(String userName);
}
