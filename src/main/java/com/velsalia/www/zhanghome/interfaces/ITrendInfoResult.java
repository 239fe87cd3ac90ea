/*
 * Result callbacks for the three trend requests: on success they deliver the parsed trend, a
 * praise confirmation message or the parsed praise list, and on each failure an error message.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Praise;
import com.velsalia.www.zhanghome.bean.Trend;

import java.util.List;

public interface ITrendInfoResult {

    void trendInfoSuccess(Trend trend);
    void trendInfoFailed(String message);

    void praiseSuccess(String message);
    void praiseFailed(String message);

    void praiseListSuccess(List<Praise> praiseList);
    void praiseListFailed(String message);

}
