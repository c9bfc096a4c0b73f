/*
 * Assigns ConsultationDialog's nine view fields when ButterKnife.bind runs in its initView, and
 * clears them on unbind. Every lookup is required, so an id missing from the dialog's layout, or
 * bound to another view type, throws during the dialog's constructor. The dialog's fields are
 * package-private so this class, in the same package, can assign them directly.
 */
package com.dalberio.doctor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;

public class ConsultationDialog_ViewBinding implements Unbinder {
  private ConsultationDialog target;

  @UiThread
  public ConsultationDialog_ViewBinding(ConsultationDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDoctor = Utils.findRequiredViewAsType(source, R.id.tv_doctor, "field 'tvDoctor'", TextView.class);
    target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'tvManager'", TextView.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.btnGo = Utils.findRequiredViewAsType(source, R.id.btn_go, "field 'btnGo'", Button.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultationDialog target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, showConsultation and setGoButton would throw on the null fields, so the dialog
    // must not be reused once unbound.
    target.tvTitle = null;
    target.tvName = null;
    target.tvDoctor = null;
    target.tvManager = null;
    target.tvTheme = null;
    target.tvDate = null;
    target.tvPhone = null;
    target.btnGo = null;
    target.imgClose = null;
  }
}
