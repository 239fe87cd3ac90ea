/*
 * Pages the user's own trends, removes one via JSON, and praises one by id.
 */
package com.velsalia.www.zhanghome.interfaces;

import org.json.JSONObject;

public interface IMyTrend {
    void getMyTrendList(int offset,int limit);
    void removeTrend(JSONObject jsonObject);
    void praiseTrend(int id);
}
