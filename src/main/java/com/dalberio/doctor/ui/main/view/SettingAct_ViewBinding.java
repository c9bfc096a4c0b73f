/*
 * Binds SettingAct's views from its inflated layout and sends clicks from four views to the
 * activity's single onClick, which tells them apart by the clicked view. The constructor looks up
 * each required view and keeps every clickable view so unbind can remove its listener later.
 * unbind clears the activity's fields and listeners and may run only once.
 */
package com.dalberio.doctor.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

public class SettingAct_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private SettingAct target;

    private View passwordView;

    private View loginOutView;

    private View notifySettingView;

    private View checkVersionView;

    @UiThread
    public SettingAct_ViewBinding(final SettingAct target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the view is missing or has the wrong type, and the message
        // names the field described in the string.
        target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
        target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tvNewVersion'", TextView.class);
        // The logout button is both a field and a click source, so it is looked up once and then
        // cast for the field.
        view = Utils.findRequiredView(source, R.id.btn_login_out, "field 'btnLoginOut' and method 'onClick'");
        target.btnLoginOut = Utils.castView(view, R.id.btn_login_out, "field 'btnLoginOut'", Button.class);
        loginOutView = view;
        // The debouncing listener suppresses rapid repeat clicks. Each listener forwards the view
        // to target.onClick, so the activity must switch on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The password row has no field on the activity. Only the local reference is kept, so
        // unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.rl_password, "method 'onClick'");
        passwordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.notify_setting, "method 'onClick'");
        notifySettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_check_version, "method 'onClick'");
        checkVersionView = view;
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
        SettingAct target = this.target;
        // A second call to unbind fails here instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarSwitch = null;
        target.tvNewVersion = null;
        target.btnLoginOut = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so the
        // views no longer reach it.
        loginOutView.setOnClickListener(null);
        loginOutView = null;
        passwordView.setOnClickListener(null);
        passwordView = null;
        notifySettingView.setOnClickListener(null);
        notifySettingView = null;
        checkVersionView.setOnClickListener(null);
        checkVersionView = null;
    }
}
