/*
 * Starts and ends trend loading, and binds the trend adapter.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.adapter.TrendAdapter;

public interface IIndexView {
    void loadData();
    void loadDataEnd();
    void setAdapter(TrendAdapter mTrendAdapter);
}
