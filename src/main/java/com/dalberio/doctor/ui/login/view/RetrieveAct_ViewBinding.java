/*
 * Connects RetrieveAct's annotated fields and click handler to the views under a given layout
 * root. The constructor looks up each view by id and casts it to the field's type. For the four
 * clickable views, it also installs a debouncing listener that forwards to RetrieveAct.onClick and
 * keeps the view here. unbind reverses this by nulling the activity's fields and detaching the
 * listeners, and it may run only once.
 */
package com.dalberio.doctor.ui.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

public class RetrieveAct_ViewBinding implements Unbinder {
  private RetrieveAct target;

  private View clearNumView;
  private View clearCodeView;
  private View getCodeView;
  private View confirmView;

  @UiThread
  public RetrieveAct_ViewBinding(RetrieveAct target, View source) {
    this.target = target;

    // One local is reused for each clickable view between lookup and listener setup.
    View view;
    // The required lookups throw an exception naming the quoted field if the id is missing or of
    // another type, rather than leaving the field null.
    target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_clear_num, "field 'imgClearNum' and method 'onClick'");
    target.imgClearNum = Utils.castView(view, R.id.img_clear_num, "field 'imgClearNum'", ImageView.class);
    // Kept so unbind can remove this listener later.
    clearNumView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so one tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_clear_code, "field 'imgClearCode' and method 'onClick'");
    target.imgClearCode = Utils.castView(view, R.id.img_clear_code, "field 'imgClearCode'", ImageView.class);
    clearCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llPhoneNum = Utils.findRequiredViewAsType(source, R.id.ll_phone_num, "field 'llPhoneNum'", LinearLayout.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrieveAct target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a later call hits the check above.
    this.target = null;

    target.topBarSwitch = null;
    target.etPhoneNum = null;
    target.imgClearNum = null;
    target.etCode = null;
    target.imgClearCode = null;
    target.tvGetCode = null;
    target.btnConfirm = null;
    target.llPhoneNum = null;
    target.llCode = null;

    // Removing the listeners releases the anonymous classes, which hold the activity through
    // target.
    clearNumView.setOnClickListener(null);
    clearNumView = null;
    clearCodeView.setOnClickListener(null);
    clearCodeView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
