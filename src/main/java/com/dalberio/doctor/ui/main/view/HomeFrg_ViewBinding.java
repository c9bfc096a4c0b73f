/*
 * Binds HomeFrg's views from a root view. Seven views are stored in the fragment's fields.
 * rl_more, btn_join_video and btn_start_video get click listeners that all forward to
 * HomeFrg.onClick(v), which tells them apart by id. Those three views have no fields on the
 * fragment, so the binding keeps them itself for unbind(). A missing id or a wrong view type makes
 * the constructor throw IllegalStateException. unbind() clears the fields and the listeners once;
 * calling it again throws.
 */
package com.dalberio.doctor.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFrg_ViewBinding implements Unbinder {
  private HomeFrg target;

  private View viewRlMore;

  private View viewBtnJoinVideo;

  private View viewBtnStartVideo;

  @UiThread
  public HomeFrg_ViewBinding(final HomeFrg target, View source) {
    this.target = target;

    View view;
    // Fields are filled in this order, so if one lookup throws, the fields set before it stay set
    // on the fragment.
    target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.llAppointmentList = Utils.findRequiredViewAsType(source, R.id.ll_appointment_list, "field 'llAppointmentList'", LinearLayout.class);
    target.llConsultationHistory = Utils.findRequiredViewAsType(source, R.id.ll_consultation_history, "field 'llConsultationHistory'", LinearLayout.class);
    target.etVideoNum = Utils.findRequiredViewAsType(source, R.id.et_video_num, "field 'etVideoNum'", EditText.class);
    target.smartRefreshLayout = Utils
            .findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // Only the listener needs this view, so it is fetched without a cast.
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'onClick'");
    viewRlMore = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable task has run on the
    // main thread, which filters out fast double taps on these buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_join_video, "method 'onClick'");
    viewBtnJoinVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_video, "method 'onClick'");
    viewBtnStartVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFrg target = this.target;
    // target is null only after unbind() has run, so this guard makes a second call fail instead
    // of dereferencing the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarSwitch = null;
    target.tvCustomerName = null;
    target.tvDoctorName = null;
    target.llAppointmentList = null;
    target.llConsultationHistory = null;
    target.etVideoNum = null;
    target.smartRefreshLayout = null;

    // Clearing each listener releases the captured fragment from views that may outlive it.
    viewRlMore.setOnClickListener(null);
    viewRlMore = null;
    viewBtnJoinVideo.setOnClickListener(null);
    viewBtnJoinVideo = null;
    viewBtnStartVideo.setOnClickListener(null);
    viewBtnStartVideo = null;
  }
}
