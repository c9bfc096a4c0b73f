/*
 * Shows a paged list of consultations filtered by answerStatus, growing by load-more. newInstance
 * stores the status in the arguments, and initView reads it back. initView then wires the refresh
 * layout, the list, and an empty view, and requests page 1. page is shared by refreshList, which
 * resets it, and load-more, which increments it. showList merges each returned page into the
 * single items list that the adapter was built with. Tapping img_top scrolls to the top and
 * reloads from page 1.
 */
package com.dalberio.doctor.ui.main.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.DoctorConsultationHistoryAdapter;
import com.dalberio.doctor.model.bean.DoctorConsultationItem;
import com.dalberio.doctor.ui.base.BaseFragment;
import com.dalberio.doctor.ui.main.presenter.DoctorConsultationHistoryPresenter;
import com.dalberio.doctor.widget.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DoctorConsultationHistoryFrg extends BaseFragment<DoctorConsultationHistoryPresenter,Object> {
    @BindView(R.id.tv_history)
    EmptyRecyclerView rvHistory;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.img_top)
    ImageView imgTop;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    private DoctorConsultationHistoryAdapter adapter;
    private List<DoctorConsultationItem> items;
    /**
     * Set to 1 by refreshList and pre-incremented for each load-more, so the first load-more asks
     * for "2", the next for "3", and so on.
     */
    private int page = 1;
    private final int pageSize = 10;
    /**
     * Stays 1 when no argument is given.
     */
    private int answerStatus = 1;

    @Override
    protected DoctorConsultationHistoryPresenter createPresenter() {
        return newPresenter();
    }

    public static DoctorConsultationHistoryFrg newInstance(int answerStatus) {
        DoctorConsultationHistoryFrg frg = new DoctorConsultationHistoryFrg();
        Bundle bundle = new Bundle();
        bundle.putInt("answerStatus", answerStatus);
        frg.setArguments(bundle);
        return frg;
    }

    protected DoctorConsultationHistoryPresenter newPresenter() {
        return new DoctorConsultationHistoryPresenter();
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            answerStatus = getArguments().getInt("answerStatus", 1);
        }
        // This list is created once and given to the adapter below. showList changes it in place
        // rather than replacing it.
        items = new ArrayList<>();
        smartRefresh.setEnableLoadMore(true);
        // Pull-to-refresh is off, so refreshes come from refreshList calls such as the first load
        // and the img_top tap.
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is incremented before the request, and the false flag makes showList append
                // rather than clear.
                mPresenter.getConsultationList(String.valueOf(++page), String.valueOf(pageSize), answerStatus, false);
            }
        });
        smartRefresh.setOnRefreshListener((OnRefreshListener) refreshLayout -> refreshList());
        adapter = new DoctorConsultationHistoryAdapter(mContext, items, answerStatus);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The empty view is attached before the adapter is set.
        rvHistory.setEmptyView(emptyView);
        rvHistory.setLayoutManager(manager);
        rvHistory.setAdapter(adapter);
        refreshList();
    }

    /**
     * 刷新
     */
    public void refreshList() {
        // Resetting page here means the next load-more asks for page 2 again.
        page = 1;
        mPresenter.getConsultationList(String.valueOf(page), String.valueOf(pageSize), answerStatus, true);
    }

    public void showList(List<DoctorConsultationItem> list, boolean isRefresh) {
        // Both finish calls run whichever request produced this page.
        smartRefresh.finishLoadMore();
        smartRefresh.finishRefresh();
        // Only an empty page stops load-more. A short page, for example 7 of 10, keeps it on until
        // a later page comes back with 0 items. A non-empty refresh turns load-more back on.
        smartRefresh.setNoMoreData(list.size() == 0);
        if (isRefresh) {
            // A refresh drops the old rows before adding the new ones. A load-more appends to
            // them.
            items.clear();
        }
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void onStringEvent(String event) {
    }

    @OnClick({R.id.img_top})
    public void onClick(View view) {
        if (view.getId() == R.id.img_top) {
            // After 200 ms the list jumps to the top and reloads from page 1.
            rvHistory.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvHistory.scrollToPosition(0);
                    refreshList();
                }
            }, 200);

        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frg_doctor_consultation_history;
    }
}
