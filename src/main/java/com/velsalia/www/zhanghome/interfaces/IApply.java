package com.velsalia.www.zhanghome.interfaces;

/**
 * 申请
 */
public interface IApply {
    /**
     * Sends an application with a time range, a head count, types, rooms and a remark; a cancel
     * names the id and a cancel type.
     */
    void apply(String startTime,String endTime,int persons,String types,String rooms,String remark);
    void applyCancel(String id,int cancel_type);
    interface ApplyResult {
        void applySuccess(String success);
        void applyFailed(String error);
        void cancelSuccess(String success);
        void cancelFailed(String error);
    }
}
