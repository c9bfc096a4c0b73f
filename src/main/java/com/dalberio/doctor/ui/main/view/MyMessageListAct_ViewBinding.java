/*
 * Binds MyMessageListAct's five view fields from the given root and nulls them on unbind. All
 * lookups are required ones, so the layout must hold each id with the right type or the
 * constructor throws. unbind may be called once only.
 */
package com.dalberio.doctor.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.EmptyRecyclerView;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyMessageListAct_ViewBinding implements Unbinder {
  private MyMessageListAct target;

  @UiThread
  public MyMessageListAct_ViewBinding(MyMessageListAct target, View source) {
    this.target = target;

    target.topBarSwitch = Utils.findRequiredViewAsType(source,
            R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
    target.llRoot = Utils.findRequiredViewAsType(source,
            R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source,
            R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // recycler_view must be an EmptyRecyclerView, not a plain RecyclerView, or this type check
    // throws.
    target.recyclerView = Utils.findRequiredViewAsType(source,
            R.id.recycler_view, "field 'recyclerView'", EmptyRecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source,
            R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageListAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeated unbind throws at the check
    // above instead of running again.
    this.target = null;

    target.topBarSwitch = null;
    target.llRoot = null;
    target.llEmpty = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;
  }
}
