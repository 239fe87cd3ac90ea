/*
 * Success and failure callbacks for loading an act's details and for applying to it.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Act;

public interface IActDetailResult {
    void actDetailSuccess(Act act);
    void actDetailFailed(String error);
    void actApplySuccess(String success);
    void actApplyFailed(String error);
}
