package com.dalberio.doctor.ui.consultation.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.dalberio.doctor.R;
import com.dalberio.doctor.adapter.VideoHistoryAdapter;
import com.dalberio.doctor.model.bean.VideoRecordBean;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.consultation.presenter.VideoHistoryPresenter;
import com.dalberio.doctor.widget.CustomRefreshFooter;
import com.dalberio.doctor.widget.EmptyRecyclerView;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows video records one page at a time. Pages are requested through VideoHistoryPresenter, and
 * results come back through showRecords and showLoadError.
 */
public class VideoHistoryAct extends MvpBaseActivity {
    private static final String TAG = "VideoHistoryAct";

    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.tv_history)
    EmptyRecyclerView rvHistory;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Zero-based index of the last page shown. The first load in initView sends "0", and each
     * load-more sends the next value, counted once its page arrives, so with pageSize 10 the third
     * load asks for page "2".
     */
    private int pageNumber = 0;
    private final int pageSize = 10;
    private VideoHistoryAdapter adapter;
    private List<VideoRecordBean> records;

    @Override
    protected BasePresenter createPresenter() {
        return newVideoHistoryPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_video_history;
    }

    @Override
    protected void initView() {
        topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
            @Override
            public void leftClick(View v) {
                VideoHistoryAct.this.finish();
            }

            @Override
            public void right2Click(View v) {
            }
        }).setText("视频记录");
        // Created before the adapter, which receives it as its data. showRecords fills this list
        // and then notifies the adapter.
        records = new ArrayList<>();
        smartRefreshLayout.setRefreshFooter(new CustomRefreshFooter(mAct));
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            // The request asks for the page after the last one shown; a failed page is asked for
            // again on the next pull.
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // load the next page
                ((VideoHistoryPresenter) presenter).loadVideoHistory(String.valueOf(pageNumber + 1), String.valueOf(pageSize),"1", false);
            }
        });
        adapter = new VideoHistoryAdapter(mAct, records);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mAct);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHistory.setEmptyView(emptyView);
        rvHistory.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mAct, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mAct, R.drawable.item_line));
        rvHistory.addItemDecoration(itemDecoration);
        rvHistory.setAdapter(adapter);
        ((VideoHistoryPresenter) presenter).loadVideoHistory(String.valueOf(pageNumber), String.valueOf(pageSize), "1",true);
    }

    protected VideoHistoryPresenter newVideoHistoryPresenter() {
        return new VideoHistoryPresenter();
    }

    /**
     * Appends a page to records and counts it, or replaces the whole list when clear is true. An
     * empty beanList with clear true leaves the list empty.
     */
    public void showRecords(List<VideoRecordBean> beanList, boolean clear) {
        smartRefreshLayout.finishLoadMore();
        if (clear)
            records.clear();
        else
            pageNumber++;
        records.addAll(beanList);
        adapter.notifyDataSetChanged();
    }

    /**
     * msg is not shown. The refresh layout gets the same finishLoadMore() call as in showRecords,
     * so both result paths run it.
     */
    public void showLoadError(String msg) {
        smartRefreshLayout.finishLoadMore();
    }
}
