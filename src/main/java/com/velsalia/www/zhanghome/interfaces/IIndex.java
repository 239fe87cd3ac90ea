/*
 * Pages the trend list by offset and limit, and praises a trend by id.
 */
package com.velsalia.www.zhanghome.interfaces;

public interface IIndex {
    void getTrendList(int offset,int limit);
    void praise(int trendId);
}
