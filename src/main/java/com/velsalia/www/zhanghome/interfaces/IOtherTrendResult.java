/*
 * Paired success and failure callbacks for the four requests on another user: info gives a User,
 * trends give a list, and adding a friend or praising gives a message.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Trend;
import com.velsalia.www.zhanghome.bean.User;

import java.util.List;

public interface IOtherTrendResult {
    void infoSuccess(User user);
    void infoFailed(String error);
    void trendSuccess(List<Trend> mTrends);
    void trendFailed(String error);
    void addSuccess(String success);
    void addFailed(String error);
    void praiseSuccess(String success);
    void praiseFailed(String error);
}
