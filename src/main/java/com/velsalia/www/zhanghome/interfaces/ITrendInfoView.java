/*
 * View contract for a trend's detail screen: it fills in trend fields, shows images passed as one
 * string, and attaches the praise adapter.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.adapter.PraiseAdapter;
import com.velsalia.www.zhanghome.bean.Trend;

public interface ITrendInfoView {

    void setInfo(Trend trend);
    void setImages(String imgs);
    void setPraiseAdapter(PraiseAdapter adapter);
}
