package com.velsalia.www.zhanghome.interfaces;

public interface IMeEdit {
    /**
     * Sends the edited profile; img_url is the new avatar, left out when null or empty.
     */
    void modifyInfoRequest(String img_url);
}
