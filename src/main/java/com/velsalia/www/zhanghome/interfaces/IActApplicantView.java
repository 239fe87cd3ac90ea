/*
 * View for the applicant list: receives its adapter, loads more pages, updates the count and ends
 * loading.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.adapter.ApplicantAdapter;

public interface IActApplicantView {
    void setAdapter(ApplicantAdapter mAdapter);
    void loadMoreData();
    void updateCount(int count);
    void loadDataEnd();
}
