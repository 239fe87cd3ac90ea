/*
 * Shows the details of a loaded Benefit on screen.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Benefit;

public interface IBenefitView {
    void setBenefitDetail(Benefit benefit);
}
