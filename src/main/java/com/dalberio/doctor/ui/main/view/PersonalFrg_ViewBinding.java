/*
 * Connects PersonalFrg to its layout. Four views are stored in the fragment's fields, and five
 * clickable views get listeners that forward to the single onClick, which switches on the view id.
 * Each clickable view is kept in a field of its own so unbind can remove its listener. unbind also
 * nulls the fragment fields and may run only once.
 */
package com.dalberio.doctor.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;

/**
 * Binds four fields and routes five clicks to PersonalFrg.onClick.
 */
public class PersonalFrg_ViewBinding implements Unbinder {
  private PersonalFrg target;

  private View imgUserView;
  private View llSettingView;
  private View passwordView;
  private View checkVersionView;
  private View logoutView;

  @UiThread
  public PersonalFrg_ViewBinding(final PersonalFrg target, View source) {
    this.target = target;

    // One local is reused for every lookup; it holds the view whose field and listener are set
    // next.
    View view;
    // A view that has both a field and a click handler is found once and then cast, so the field
    // and the listener are on the same object.
    view = Utils.findRequiredView(source,
            R.id.img_user, "field 'imgUser' and method 'onClick'");
    target.imgUser = Utils.castView(view,
            R.id.img_user, "field 'imgUser'", ImageView.class);
    imgUserView = view;
    // Butter Knife's debouncing listener drops a repeat click that comes before its reset runs on
    // the main thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source,
            R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source,
            R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    view = Utils.findRequiredView(source,
            R.id.ll_setting, "field 'llSetting' and method 'onClick'");
    target.llSetting = Utils.castView(view,
            R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // rl_password, rl_check_version and btn_login_out have no field in PersonalFrg; they are
    // looked up only to take the listener, yet each must still exist in the layout.
    view = Utils.findRequiredView(source,
            R.id.rl_password, "method 'onClick'");
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source,
            R.id.rl_check_version, "method 'onClick'");
    checkVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source,
            R.id.btn_login_out, "method 'onClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above before it touches the
    // view fields, which are null by then.
    this.target = null;

    target.imgUser = null;
    target.tvNickName = null;
    target.tvVersionName = null;
    target.llSetting = null;

    // Listeners are removed so the views no longer hold the anonymous classes, which reference the
    // fragment.
    imgUserView.setOnClickListener(null);
    imgUserView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
    checkVersionView.setOnClickListener(null);
    checkVersionView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
