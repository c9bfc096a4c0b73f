/*
 * Fills VideoConsultationViewHolder's seven view fields from a row by id and nulls them on unbind.
 * unbind clears the stored holder reference first, so a second call throws.
 */
package com.dalberio.doctor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;

public class VideoConsultationAdapter$VideoConsultationViewHolder_ViewBinding implements Unbinder {
  private VideoConsultationAdapter.VideoConsultationViewHolder target;

  @UiThread
  public VideoConsultationAdapter$VideoConsultationViewHolder_ViewBinding(
      VideoConsultationAdapter.VideoConsultationViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws, with the quoted field name, if the id is missing or the view
    // has a different class.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvDoctor = Utils.findRequiredViewAsType(source, R.id.tv_doctor, "field 'tvDoctor'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // The root is found by R.id.root, not by an id matching the field name, so the row layout must
    // give its ConstraintLayout that id.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'clRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoConsultationAdapter.VideoConsultationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.imgUser = null;
    target.tvPhone = null;
    target.tvDoctor = null;
    target.tvStart = null;
    target.tvDate = null;
    target.clRoot = null;
  }
}
