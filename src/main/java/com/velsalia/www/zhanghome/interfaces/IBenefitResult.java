/*
 * Delivers the loaded Benefit, or an error message when the detail request fails.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Benefit;

public interface IBenefitResult {
    void benefitDetailSuccess(Benefit benefit);
    void benefitDetailFailed(String error);
}
