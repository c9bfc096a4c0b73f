/*
 * Looks up the eleven views of a consultation message row by id and stores them in the holder's
 * fields, then nulls the same fields on unbind. The constructor fills every field from the source
 * view. unbind also drops this object's own reference to the holder, so it can succeed only once
 * for each binding.
 */
package com.dalberio.doctor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;

public class DoctorConsultationAdapter$DoctorConsultationViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private DoctorConsultationAdapter.DoctorConsultationViewHolder target;

  @UiThread
  public DoctorConsultationAdapter$DoctorConsultationViewHolder_ViewBinding(
      DoctorConsultationAdapter.DoctorConsultationViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the given class,
    // and the quoted text names the field in that error. Every id here must therefore exist in the
    // layout the adapter inflates.
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgLeftHead = Utils.findRequiredViewAsType(source, R.id.img_left_head, "field 'imgLeftHead'", ImageView.class);
    target.imgRightHead = Utils.findRequiredViewAsType(source, R.id.img_right_head, "field 'imgRightHead'", ImageView.class);
    target.tvLeftContent = Utils.findRequiredViewAsType(source, R.id.tv_left_content, "field 'tvLeftContent'", TextView.class);
    target.tvRightContent = Utils.findRequiredViewAsType(source, R.id.tv_right_content, "field 'tvRightContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
    target.imageLeft = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'imageLeft'", ImageView.class);
    target.imageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'imageRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorConsultationAdapter.DoctorConsultationViewHolder target = this.target;
    // A second call throws instead of quietly doing nothing, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even while the holder object itself is still
    // referenced.
    target.rlLeft = null;
    target.rlRight = null;
    target.tvName = null;
    target.imgLeftHead = null;
    target.imgRightHead = null;
    target.tvLeftContent = null;
    target.tvRightContent = null;
    target.tvTime = null;
    target.tvTheme = null;
    target.imageLeft = null;
    target.imageRight = null;
  }
}
