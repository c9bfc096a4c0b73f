/*
 * Binds DoctorConsultationHistoryAct's views from a root view. Five views go into the target's
 * fields, and img_top also gets a click listener that forwards to target.onClick(v). A missing id
 * or a view of the wrong type makes the constructor throw. unbind() clears those fields and the
 * listener, and it can run only once; a second call throws IllegalStateException.
 */
package com.dalberio.doctor.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.EmptyRecyclerView;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DoctorConsultationHistoryAct_ViewBinding implements Unbinder {
  private DoctorConsultationHistoryAct target;

  private View viewImgTop;

  @UiThread
  public DoctorConsultationHistoryAct_ViewBinding(final DoctorConsultationHistoryAct target, View source) {
    this.target = target;

    View view;
    target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
    // The id tv_history must resolve to an EmptyRecyclerView, or the type check throws.
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'rvHistory'", EmptyRecyclerView.class);
    // emptyView is looked up as a plain View, so any view type is accepted under empty_view.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.img_top, "field 'imgTop' and method 'onClick'");
    target.imgTop = Utils.castView(view, R.id.img_top, "field 'imgTop'", ImageView.class);
    viewImgTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorConsultationHistoryAct target = this.target;
    // A null target means the bindings were already cleared, so the method fails fast instead of
    // calling setOnClickListener on a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarSwitch = null;
    target.rvHistory = null;
    target.emptyView = null;
    target.imgTop = null;
    target.smartRefresh = null;

    viewImgTop.setOnClickListener(null);
    viewImgTop = null;
  }
}
