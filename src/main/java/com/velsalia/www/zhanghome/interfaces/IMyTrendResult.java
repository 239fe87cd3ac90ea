/*
 * Success and failure callbacks for three requests on the user's own trends: loading a page,
 * removing one, and praising one.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Trend;

import java.util.List;

public interface IMyTrendResult {
    void myTrendSuccess(List<Trend> mTrends);
    void myTrendFailed(String error);
    void removeSuccess(String success);
    void removeFailed(String error);
    void myPraiseTrendSuccess(String success);
    void myPraiseTrendFailed(String error);
}
