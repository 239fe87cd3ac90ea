package com.velsalia.www.zhanghome.interfaces;

/**
 * 申请
 */
public interface IApply {
    /**
     * Sends an application to a benefit with the applicant's name, apply type, phone, address and
     * reason; a cancel names the benefit and the apply type.
     */
    void apply(String benefit_id,String name,int apply_type,String phone,String address,String reason);
    void applyCancel(String benefit_id,int apply_type);
    interface ApplyResult {
        void applySuccess(String success);
        void applyFailed(String error);
        void cancelSuccess(String success);
        void cancelFailed(String error);
    }
}
