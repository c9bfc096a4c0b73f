/*
 * Wires MainActivity's tab strip and pager fields to views found in a given root and clears them
 * on unbind, which may run once only.
 */
package com.dalberio.doctor.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not the given
    // type, so a layout without tabLayout or vp_main fails here, at bind time.
    target.tabLayout = Utils.findRequiredViewAsType(source,
            R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.vpMain = Utils.findRequiredViewAsType(source,
            R.id.vp_main, "field 'vpMain'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a second unbind fails the null check above.
    this.target = null;

    target.tabLayout = null;
    target.vpMain = null;
  }
}
