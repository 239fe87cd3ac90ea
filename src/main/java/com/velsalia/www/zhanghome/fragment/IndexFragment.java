/*
 * Shows a feed of trends in a RecyclerView with pull-to-refresh, more loading when the list is
 * scrolled to its end, and a button that opens AddTrendActivity for a logged-in user. PIndex does
 * the loading and hands the adapter back through setAdapter. request(0) is called for the first
 * load, for a pull refresh and after a post returns, while request(1) comes only from loadData.
 * The refresh indicator doubles as a busy flag: loadData starts nothing while it shows, and
 * loadDataEnd hides it and re-enables pulling.
 */
package com.velsalia.www.zhanghome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsalia.www.zhanghome.R;
import com.velsalia.www.zhanghome.activity.AddTrendActivity;
import com.velsalia.www.zhanghome.adapter.TrendAdapter;
import com.velsalia.www.zhanghome.interfaces.IIndexView;
import com.velsalia.www.zhanghome.presenter.PIndex;
import com.velsalia.www.zhanghome.utils.SPConfigUtils;
import com.velsalia.www.zhanghome.utils.Tishi;
import com.velsalia.www.zhanghome.utils.ToastUtils;
import com.velsalia.www.zhanghome.view.DividerLine;

/**
 * 动态
 */
public class IndexFragment extends Fragment implements IIndexView, SwipeRefreshLayout.OnRefreshListener {

    private View view;

    private ImageView iv_index_add;

    public SwipeRefreshLayout srl_index;

    private RecyclerView rv_index;

    private PIndex pIndex;

    private LinearLayoutManager llm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_index, container, false);
        bindViews();
       // Shown before the first request, so loadData starts nothing until loadDataEnd clears it.
       srl_index.setRefreshing(true);
        pIndex = new PIndex(this);
        pIndex.request(0);
        return view;
    }

    private void bindViews() {
        llm = new LinearLayoutManager(getContext());
        iv_index_add = (ImageView) view.findViewById(R.id.iv_index_add);
        srl_index = (SwipeRefreshLayout) view.findViewById(R.id.srl_index);
        rv_index = (RecyclerView) view.findViewById(R.id.rv_index);

        // A one-unit line between rows in opaque light grey, alpha ff.
        final DividerLine dividerLine = new DividerLine(DividerLine.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(0xffdddddd);

        rv_index.setLayoutManager(llm);
        rv_index.addItemDecoration(dividerLine);

        srl_index.setOnRefreshListener(this);
//添加滑到底部监听
        rv_index.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls count. Loading starts when the last item is fully visible:
                // with 20 items, position 19 fully on screen calls loadData.
                if (dy > 0) {
                        int lastCompletelyItemPosition = llm.findLastCompletelyVisibleItemPosition();
                        int itemCount = recyclerView.getAdapter().getItemCount();
                        if (lastCompletelyItemPosition == itemCount - 1) {
                            loadData();
                        }
                }
            }
        });

        iv_index_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads user_id from the userInfos preferences with a default of 0. A nonzero id
                // opens the post screen with request code 101; zero calls Tishi.tishi.
                if ((int) SPConfigUtils.get(getContext(), "user_id", 0, "userInfos") != 0) {
                    startActivityForResult(new Intent(getActivity(), AddTrendActivity.class), 101);
                } else {
                    Tishi.tishi(getContext());
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setAdapter(TrendAdapter adapter) {
        rv_index.setAdapter(adapter);
    }

    public PIndex getPIndex() {
        return pIndex;
    }

    @Override
    public void loadData() {
        // Ignored while a refresh or load is showing, so a burst of scroll events starts one
        // request; once pIndex.isAll() is true, a toast shows instead.
        if (!srl_index.isRefreshing()) {
            if (pIndex.isAll()){
                ToastUtils.toastShort(getActivity(), "没有更多数据");
            }else {
                srl_index.setRefreshing(true);
                // Pulling is turned off during the load, so a pull cannot start request(0) on top
                // of it.
                srl_index.setEnabled(false);
                pIndex.request(1);
            }
        }
    }

    @Override
    public void loadDataEnd() {
        srl_index.setRefreshing(false);
        srl_index.setEnabled(true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the start only when AddTrendActivity returns result 101 for request 101.
        if (requestCode == 101 && resultCode == 101) {
            pIndex.request(0);
        }
    }

    @Override
    public void onRefresh() {
        pIndex.request(0);
    }
}
