/*
 * Binds the four text views of a consultation history row into the holder's fields by id and nulls
 * them on unbind. A second unbind throws, because the stored holder reference is cleared on the
 * first.
 */
package com.dalberio.doctor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;

public class DoctorConsultationHistoryAdapter$DoctorConsultationViewHolder_ViewBinding implements Unbinder {
  private DoctorConsultationHistoryAdapter.DoctorConsultationViewHolder target;

  @UiThread
  public DoctorConsultationHistoryAdapter$DoctorConsultationViewHolder_ViewBinding(
      DoctorConsultationHistoryAdapter.DoctorConsultationViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, quoting the field name, if the id is missing from the row or the view is
    // not a TextView.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorConsultationHistoryAdapter.DoctorConsultationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvTitle = null;
    target.tvStatus = null;
    target.tvContent = null;
  }
}
