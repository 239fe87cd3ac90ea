/*
 * Success and failure callbacks for two index requests: loading a page of trends and praising one
 * trend.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Trend;

import java.util.List;

public interface IIndexResult {
    void indexTrendSuccess(List<Trend> mTrends);
    void indexTrendFailed(String error);
    void indexPraiseSuccess(String success);
    void indexPraiseFailed(String error);
}
