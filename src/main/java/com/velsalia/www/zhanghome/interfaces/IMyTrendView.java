/*
 * Starts and ends loading the user's own trends, and binds their adapter.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.adapter.MyTrendAdapter;

public interface IMyTrendView  {
    void loadData();
    void loadDataEnd();
    void setAdapter(MyTrendAdapter mTrendAdapter);
}
