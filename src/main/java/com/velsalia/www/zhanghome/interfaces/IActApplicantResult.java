/*
 * Callback for an applicant page request: the parsed applicants on success, or an error message.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Applicant;

import java.util.List;

public interface IActApplicantResult {
    void applicantSuccess(List<Applicant> applicantList);
    void applicantFailed(String error);
}
