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
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.main.presenter.DoctorConsultationHistoryPresenter;
import com.dalberio.doctor.widget.EmptyRecyclerView;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生端-咨询记录
 */
public class DoctorConsultationHistoryAct extends MvpBaseActivity {

  private static final String TAG = DoctorConsultationHistoryAct.class.getSimpleName();

  //-------view-------
  @BindView(R.id.top_bar)
  TopBarSwitch topBarSwitch;
  @BindView(R.id.tv_history)
  EmptyRecyclerView rvHistory;
  @BindView(R.id.empty_view)
  View           emptyView;
  @BindView(R.id.img_top)
  ImageView      imgTop;
  @BindView(R.id.smartRefresh)
  SmartRefreshLayout smartRefresh;

  //-------data-------
  private DoctorConsultationHistoryAdapter adapter;
  private List<DoctorConsultationItem>     items;

  /**
   * The page number is one-based. A refresh resets it to 1, and load-more pre-increments it, so
   * the first load-more asks for page 2. A failed load-more steps it back, so the next one asks
   * for the same page again.
   */
  private int page     = 1;
  /**
   * Sent as a string with every request, in the same way as the page number.
   */
  private final int pageSize = 10;

  @Override
  protected int getContentViewId() {
    return R.layout.act_doctor_consultation_history;
  }

  @Override
  protected BasePresenter createPresenter() {
    return newPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initView() {
    //初始化当前界面标题
    topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
      @Override
      public void leftClick(View v) {
        finish();
      }
    }).setText("咨询记录");
    //数据相关初始化
    items = new ArrayList<>();
    //加载下一页
    smartRefresh.setEnableLoadMore(true);
    // The load-more listener advances page before the call, so page holds the last page
    // requested; onError steps it back when that request fails.
    smartRefresh.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
      @Override
      public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        ((DoctorConsultationHistoryPresenter) presenter).loadHistory(String.valueOf(++page), String.valueOf(pageSize), false);
      }

    });
    //重新加载第一页
    smartRefresh.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
      @Override
      public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Reset before the request so that later load-more calls continue from page 2.
        page = 1;
        ((DoctorConsultationHistoryPresenter) presenter).loadHistory(String.valueOf(page), String.valueOf(pageSize), true);
      }
    });
    adapter = new DoctorConsultationHistoryAdapter(mAct, items);

    LinearLayoutManager manager = new LinearLayoutManager(mAct);
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    rvHistory.setEmptyView(emptyView);
    rvHistory.setLayoutManager(manager);
    rvHistory.setAdapter(adapter);
    //加载第一页记录
    ((DoctorConsultationHistoryPresenter) presenter).loadHistory(String.valueOf(page), String.valueOf(pageSize), true);
  }

  protected DoctorConsultationHistoryPresenter newPresenter() {
    return new DoctorConsultationHistoryPresenter();
  }

  @OnClick(R.id.img_top)
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_top:
        // The scroll runs 200 ms after the tap. After it, the refresh layout starts a refresh.
        rvHistory.postDelayed(new Runnable() {
          @Override
          public void run() {
            rvHistory.scrollToPosition(0);
            smartRefresh.autoRefresh();
          }
        }, 200);
        break;
    }
  }

  /**
   * When isClear is true the existing rows are dropped first. Otherwise the new rows are appended.
   * The parameter shadows the field, so this.items is the list that was handed to the adapter.
   */
  public void onDataLoaded(List<DoctorConsultationItem> items,boolean isClear) {
    smartRefresh.finishLoadMore();
    smartRefresh.finishRefresh();
    if (isClear){
      this.items.clear();
    }
    this.items.addAll(items);
    adapter.notifyDataSetChanged();
  }

  /**
   * Makes the same two calls as onDataLoaded but leaves the list untouched. msg is unused. Only a
   * load-more leaves page above 1, so only its page is given back.
   */
  public void onError(String msg) {
    smartRefresh.finishLoadMore();
    smartRefresh.finishRefresh();
    if (page > 1) {
      page--;
    }
  }
}
