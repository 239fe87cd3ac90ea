/*
 * Shows the applicants of one activity in a pull-to-refresh list and pages through them, with
 * PActApplicant doing the loading. The presenter receives this view, returns an adapter through
 * setAdapter and the total through updateCount, and calls loadDataEnd when a request finishes.
 * requestApplicant(0) serves a fresh load and requestApplicant(1) the next page. The layout's
 * refreshing flag is the busy marker that keeps the two kinds of request from overlapping.
 */
package com.velsalia.www.zhanghome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.adapter.ApplicantAdapter;
import com.velsalia.www.zhanghome.interfaces.IActApplicantView;
import com.velsalia.www.zhanghome.presenter.PActApplicant;
import com.velsalia.www.zhanghome.utils.LogUtils;
import com.velsalia.www.zhanghome.utils.ToastUtils;

public class ActApplicantFragment extends Fragment implements IActApplicantView, SwipeRefreshLayout.OnRefreshListener {

    private View v;
    private int act_id;

    private RecyclerView recyclerView;
    private TextView tv_count;
    private SwipeRefreshLayout srLay;
    private PActApplicant pActApplicant;
    private LinearLayoutManager llm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_act_applicant, container, false);

        // Requires an "act_id" argument; if the key is missing it reads as 0.
        act_id = getArguments().getInt("act_id");

        bindViews();
        llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        pActApplicant = new PActApplicant(this, act_id);
        LogUtils.i("ActApplicantFragment", "act_id" + act_id);
        srLay.setOnRefreshListener(this);
        srLay.setRefreshing(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll that brings the last item fully into view asks for
                // another page.
                if (dy > 0 && llm.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                    loadMoreData();
                }
            }
        });
        pActApplicant.requestApplicant(0);
        return v;
    }

    public void refreshData() {
        pActApplicant.requestApplicant(0);
        srLay.setRefreshing(true);
    }

    private void bindViews() {
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_act_applicant);
        tv_count = (TextView) v.findViewById(R.id.tv_applicant_count);
        srLay=(SwipeRefreshLayout) v.findViewById(R.id.srLay_act_applicant);
    }

    @Override
    public void setAdapter(ApplicantAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadMoreData() {
        // While a request is running the spinner is showing, so a second request is skipped.
        if(!srLay.isRefreshing()) {
            if (pActApplicant.isAll()) {
                ToastUtils.toastShort(getActivity(), "没有更多数据");
            } else {
                srLay.setRefreshing(true);
                // Pull-to-refresh is turned off during paging so a reload cannot start in the
                // middle of a page; loadDataEnd turns it back on.
                srLay.setEnabled(false);
                pActApplicant.requestApplicant(1);
            }
        }
    }

    @Override
    public void updateCount(int count) {
        // For example, a count of 12 shows "共12人报名".
        tv_count.setText("共" + count + "人报名");
    }

    @Override
    public void loadDataEnd() {
        srLay.setRefreshing(false);
        srLay.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        // The layout turns its own spinner on when the user pulls, so only the request is needed
        // here.
        pActApplicant.requestApplicant(0);
    }
}
