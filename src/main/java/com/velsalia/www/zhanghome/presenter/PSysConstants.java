/*
 * Requests system constants through MSysConstants, which reports back to this presenter. A success
 * stores them in a static field that getSysContants returns, and a failure is only logged. Until a
 * success arrives, the getter returns null.
 */
package com.velsalia.www.zhanghome.presenter;

import android.content.Context;

import com.velsalia.www.zhanghome.bean.SysContants;
import com.velsalia.www.zhanghome.interfaces.ISysConstantsResult;
import com.velsalia.www.zhanghome.model.MSysConstants;
import com.velsalia.www.zhanghome.utils.LogUtils;

public class PSysConstants implements ISysConstantsResult{
    /**
     * Static, so one value is shared by every instance; a later success replaces it.
     */
    private static SysContants sysContants = null;
    private MSysConstants mSysConstants;
    private Context context;
    public PSysConstants(Context context){
        mSysConstants = new MSysConstants(context,this);
        this.context=context;
    }
    public void initSysContants(){
        LogUtils.d("PSysConstants","没有运行？？？？？？？？？？？？？");
        mSysConstants.sysConstantsRequest();
    }
    @Override
    public void sysConstantsFailed(String response) {
        LogUtils.e("系统常用参数获取失败",response);
    }
    @Override
    public void sysConstantsSuccess(SysContants sysContants) {
        PSysConstants.sysContants = sysContants;
        LogUtils.i("sysContants",sysContants);
    }

    public  static SysContants getSysContants(){
        return sysContants;
    }
}
