/*
 * Binds the three views ShowPictureAct needs from its layout and releases them later. The
 * constructor looks up each id under source and casts it to the field's type, throwing if a view
 * is absent. unbind() clears those fields and the stored target.
 */
package com.dalberio.doctor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.MNGestureView;
import com.dalberio.doctor.widget.PhotoViewPager;

public class ShowPictureAct_ViewBinding implements Unbinder {
  private ShowPictureAct target;

  @UiThread
  public ShowPictureAct_ViewBinding(ShowPictureAct target, View source) {
    this.target = target;

    target.gestureView = Utils.findRequiredViewAsType(source, R.id.gesture_view, "field 'gestureView'", MNGestureView.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'rlBg'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", PhotoViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowPictureAct target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gestureView = null;
    target.rlBg = null;
    target.viewPager = null;
  }
}
