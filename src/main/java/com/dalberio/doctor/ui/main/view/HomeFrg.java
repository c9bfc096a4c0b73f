/*
 * Shows the home tab of the doctor app. It has a title bar, two lists built from video
 * consultation records (booked appointments and completed ones), a field for a video room number,
 * and buttons to join or create a room. initView() asks HomePresenter to load the records, and
 * pull-to-refresh asks again. The answer arrives through onVideoConsultationLoaded() or onError(),
 * and both end the refresh spinner. A successful load rebuilds both LinearLayouts from scratch.
 * startVideoCall() opens the call screen with the info and type it is given.
 */
package com.dalberio.doctor.ui.main.view;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalberio.doctor.R;
import com.dalberio.doctor.model.bean.VideoCallInfo;
import com.dalberio.doctor.model.bean.VideoConsultationBean;
import com.dalberio.doctor.model.bean.VideoRecordBean;
import com.dalberio.doctor.ui.base.BaseFragment;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.consultation.view.ConsultationDetailAct;
import com.dalberio.doctor.ui.consultation.view.VideoHistoryAct;
import com.dalberio.doctor.ui.main.presenter.HomePresenter;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.videocall.view.VideoCallAct;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

public class HomeFrg extends BaseFragment {

  //-------view-----
  @BindView(R.id.top_bar)
  TopBarSwitch topBarSwitch;

  @BindView(R.id.tv_customer_name)
  TextView        tvCustomerName;
  @BindView(R.id.tv_doctor_name)
  TextView        tvDoctorName;
  @BindView(R.id.et_video_num)
  EditText        etVideoNum;
  @BindView(R.id.ll_appointment_list)
  LinearLayout    llAppointmentList;
  @BindView(R.id.ll_consultation_history)
  LinearLayout    llConsultationHistory;
  @BindView(R.id.smart_refresh)
  SmartRefreshLayout smartRefreshLayout;

  @Override
  protected int getLayoutId() {
    return R.layout.frg_home;
  }

  @Override
  protected BasePresenter createPresenter() {
    return newPresenter();
  }

  protected HomePresenter newPresenter() {
    return new HomePresenter();
  }

  @Override
  protected void initView() {
    // Both handlers are empty, so tapping the left or second right top-bar button does nothing on
    // this tab.
    topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
      @Override
      public void leftClick(View v) {

      }

      @Override
      public void right2Click(View v) {

      }
    }).setText("视频咨询");
    //隐藏第一个按钮的图标
    List<Map<String, View>> topBarInfo = topBarSwitch.setItemsVisibility(new int[]{1, 0, 0, 0});
    // Takes the first entry returned by setItemsVisibility and hides the view stored under "icon".
    // If that key were absent, get would return null and this line would throw
    // NullPointerException.
    topBarInfo.get(0).get("icon").setVisibility(View.GONE);

    //pull refresh
    smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      // A pull repeats the same load as initView, and the spinner stays until
      // onVideoConsultationLoaded or onError calls finishRefresh().
      @Override
      public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        ((HomePresenter) presenter).loadVideoRecords();
      }
    });
    //load video records
    ((HomePresenter) presenter).loadVideoRecords();
  }


  /**
   * Rebuilds the completed-records list. Old children are removed first, so repeated loads never
   * stack rows. Each record adds a row and a 1 dp separator, so n records give 2n children. Null
   * or empty input adds a single 179 dp empty view instead.
   */
  private void showConsultationHistory(List<VideoRecordBean> history) {
    llConsultationHistory.removeAllViews();
    if (history != null && history.size() > 0) {
      // The loop variable is final so the row's click listener can capture the record it belongs
      // to.
      for (final VideoRecordBean historyBean : history) {
        // Inflating with a null parent leaves the row without layout params, so they are set
        // below: full width and 59 dp high, converted to pixels for the screen density.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_appointment, null, false);
        TextView date = itemView.findViewById(R.id.tv_date);
        TextView time = itemView.findViewById(R.id.tv_time);
        TextView content = itemView.findViewById(R.id.tv_status);
        TextView detail = itemView.findViewById(R.id.tv_detail);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(activity, 59)));
        //分割线
        View lineView = new View(activity);
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(activity, 1));
        lineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.main_separator_color));
        lineView.setLayoutParams(lineParam);
        //set data
        date.setText(historyBean.getAppointmentDay());
        time.setText(historyBean.getAppointmentTime());
        content.setText(historyBean.getAppointmentName());
        //detail
        detail.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(activity, ConsultationDetailAct.class);
            intent.putExtra("bookId", historyBean.getVideoId());
            startActivity(intent);
          }
        });
        llConsultationHistory.addView(itemView);
        // The separator is added after every row, so the last row is followed by one too.
        llConsultationHistory.addView(lineView);
      }
    } else {
      //empty view
      View emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_view, null, false);
      emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(activity, 179)));
      TextView emptyTips = emptyView.findViewById(R.id.tv_empty);
      emptyTips.setText("暂无记录");
      llConsultationHistory.addView(emptyView);
    }
  }

  /**
   * Same row layout as the history list. Here the detail link is labelled "详情"; both lists pass
   * the record's videoId to ConsultationDetailAct as its "bookId".
   */
  private void showAppointments(List<VideoRecordBean> appointments) {
    // Removing the old children first makes each load replace the list; the empty branch shows
    // "暂无预约" instead of rows.
    llAppointmentList.removeAllViews();
    if (appointments != null && appointments.size() > 0) {
      for (final VideoRecordBean appointment : appointments) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_appointment, null, false);
        TextView date = itemView.findViewById(R.id.tv_date);
        TextView time = itemView.findViewById(R.id.tv_time);
        TextView content = itemView.findViewById(R.id.tv_status);
        TextView detail = itemView.findViewById(R.id.tv_detail);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(activity, 59)));
        //分割线
        View lineView = new View(activity);
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(activity, 1));
        lineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.main_separator_color));
        lineView.setLayoutParams(lineParam);
        //set data
        date.setText(appointment.getAppointmentDay());
        time.setText(appointment.getAppointmentTime());
        content.setText(appointment.getAppointmentName());
        detail.setText("详情");
        detail.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(activity, ConsultationDetailAct.class);
            intent.putExtra("bookId", appointment.getVideoId());
            startActivity(intent);
          }
        });
        llAppointmentList.addView(itemView);
        llAppointmentList.addView(lineView);
      }
    } else {
      //empty view
      View emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_view, null, false);
      emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(activity, 179)));
      TextView emptyTips = emptyView.findViewById(R.id.tv_empty);
      emptyTips.setText("暂无预约");
      llAppointmentList.addView(emptyView);
    }

  }

  /**
   * One handler serves three ids. rl_more opens VideoHistoryAct directly, while the two video
   * buttons go through the presenter.
   */
  @OnClick({R.id.rl_more, R.id.btn_join_video, R.id.btn_start_video})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_more:
        //show recent video call records
        Intent intent = new Intent(activity, VideoHistoryAct.class);
        startActivity(intent);
        break;
      case R.id.btn_join_video://join
        // trim() strips surrounding whitespace, so " 123 " is sent as "123", and input made only
        // of spaces counts as empty and sends nothing.
        String videoRoomId = etVideoNum.getText().toString().trim();
        if (!TextUtils.isEmpty(videoRoomId)) {//join
          ((HomePresenter) presenter).joinVideoRoom(videoRoomId);
        }
        break;
      case R.id.btn_start_video://create
        //创建视频间
        ((HomePresenter) presenter).createVideoRoom();
        break;
    }
  }

  /**
   * Only finishRefresh() is called. Both lists keep their previous content.
   */
  public void onError(String msg) {
    smartRefreshLayout.finishRefresh();
  }


  /**
   * alreadyAppointment fills the appointment list and complateAppointment fills the history list.
   * consultation must not be null, because its getters are called without a check.
   */
  public void onVideoConsultationLoaded(VideoConsultationBean consultation) {
    smartRefreshLayout.finishRefresh();
    showAppointments(consultation.getAlreadyAppointment());
    showConsultationHistory(consultation.getComplateAppointment());
  }

  /**
   * The call info is passed as an Intent extra under the key "VideoCallInfo", so its type must be
   * Parcelable or Serializable. The type string goes under "type".
   */
  public void startVideoCall(VideoCallInfo info,String type) {
    Intent intent = new Intent(activity, VideoCallAct.class);
    intent.putExtra("type",type);
    intent.putExtra("VideoCallInfo", info);
    startActivity(intent);
  }
}
