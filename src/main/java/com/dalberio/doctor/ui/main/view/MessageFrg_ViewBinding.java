/*
 * Binds MessageFrg's top bar and root container to views in the given root and nulls those fields
 * on unbind; a second unbind throws.
 */
package com.dalberio.doctor.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

public class MessageFrg_ViewBinding implements Unbinder {
  private MessageFrg target;

  @UiThread
  public MessageFrg_ViewBinding(MessageFrg target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is absent from source or the view has another
    // type.
    target.topBarSwitch = Utils.findRequiredViewAsType(source,
            R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
    target.llRoot = Utils.findRequiredViewAsType(source,
            R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.topBarSwitch = null;
    target.llRoot = null;
  }
}
