/*
 * Shows a loaded act and switches the display between the applied and not-applied states.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Act;

public interface IActDetailView {
    void setInfo(Act act);
    void apply(boolean isApply);
}
