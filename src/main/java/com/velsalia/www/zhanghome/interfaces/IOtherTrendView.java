package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.adapter.TrendAdapter;
import com.velsalia.www.zhanghome.bean.User;

/**
 * Shows another user's info and trends, confirms a friend add and ends the loading spinner.
 */
public interface IOtherTrendView {
    void setUserInfo(User user);
    void setAdapter(TrendAdapter mTrendAdapter);
    void addSuccess();
    void loadDataEnd();
}
