package com.velsalia.www.zhanghome.interfaces;

public interface IActApplicant {
    /**
     * Requests one page of an act's applicants: limit of them, from offset on.
     */
    void applicantRequest(int actId,int offset,int limit);
}
