/*
 * Connects LoginAct's bound fields to the views in source and routes clicks on the clear icon, the
 * eye icon and the login button to LoginAct.onClick. The constructor must run before LoginAct uses
 * any of those fields. unbind reverses every assignment and listener, and it can succeed only once
 * per binding.
 */
package com.dalberio.doctor.ui.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

public class LoginAct_ViewBinding implements Unbinder {
  private LoginAct target;

  private View viewClearNum;

  private View viewShowPassword;

  private View viewLogin;

  @UiThread
  public LoginAct_ViewBinding(final LoginAct target, View source) {
    this.target = target;

    View view;
    target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNum'", EditText.class);
    // The view is looked up once and kept both as the typed field and in viewClearNum, so unbind
    // can later detach its listener. findRequiredView fails with the quoted description if source
    // lacks the id.
    view = Utils.findRequiredView(source, R.id.img_clear_num, "field 'imgClearNum' and method 'onClick'");
    target.imgClearNum = Utils.castView(view, R.id.img_clear_num, "field 'imgClearNum'", ImageView.class);
    viewClearNum = view;
    // DebouncingOnClickListener drops a click that arrives right after one it has just passed on,
    // so a fast double tap on any of these three views reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llPhoneNum = Utils.findRequiredViewAsType(source, R.id.ll_phone_num, "field 'llPhoneNum'", LinearLayout.class);
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_show_password, "field 'imgShowPassword' and method 'onClick'");
    target.imgShowPassword = Utils.castView(view, R.id.img_show_password, "field 'imgShowPassword'", ImageView.class);
    viewShowPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAct target = this.target;
    // A second unbind finds target null and throws, rather than clearing fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarSwitch = null;
    target.etPhoneNum = null;
    target.imgClearNum = null;
    target.llPhoneNum = null;
    target.llPassword = null;
    target.etPassword = null;
    target.imgShowPassword = null;
    target.btnLogin = null;

    // Listeners are removed from the kept views, so those views no longer reach target through the
    // anonymous listeners.
    viewClearNum.setOnClickListener(null);
    viewClearNum = null;
    viewShowPassword.setOnClickListener(null);
    viewShowPassword = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
