/*
 * Success and failure callbacks for loading system constants, delivering the parsed object or an
 * error message.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.SysContants;

public interface ISysConstantsResult {

    void sysConstantsSuccess(SysContants sysContants);
    void sysConstantsFailed(String message);
}
