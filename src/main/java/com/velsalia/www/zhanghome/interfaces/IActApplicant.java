package com.velsalia.www.zhanghome.interfaces;

public interface IActApplicant {
    /**
     * Requests the applicants of an act by type, one page per call.
     */
    void applicantRequest(int actId,int type,int pageNum);
}
