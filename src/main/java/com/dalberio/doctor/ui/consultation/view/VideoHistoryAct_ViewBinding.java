/*
 * Assigns VideoHistoryAct's four bound fields from source in the constructor and sets them back to
 * null in unbind. No click listeners are attached, so unbind only has fields to clear.
 */
package com.dalberio.doctor.ui.consultation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.EmptyRecyclerView;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoHistoryAct_ViewBinding implements Unbinder {
  private VideoHistoryAct target;

  @UiThread
  public VideoHistoryAct_ViewBinding(VideoHistoryAct target, View source) {
    this.target = target;

    target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
    // rvHistory is bound to the tv_history id. Each required lookup fails with the quoted
    // description if source lacks that view.
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'rvHistory'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoHistoryAct target = this.target;
    // target is cleared before the fields, so a second unbind throws here instead of clearing them
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarSwitch = null;
    target.rvHistory = null;
    target.emptyView = null;
    target.smartRefreshLayout = null;
  }
}
