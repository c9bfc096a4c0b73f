/*
 * Binds PersonalInfoAct's four fields to views in the given root and clears them on unbind. There
 * are no click listeners here, so unbind only nulls the fields. Every lookup is required and
 * throws if the id is missing or the view has another type.
 */
package com.dalberio.doctor.ui.personal.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

public class PersonalInfoAct_ViewBinding implements Unbinder {
    private PersonalInfoAct target;

    @UiThread
    public PersonalInfoAct_ViewBinding(PersonalInfoAct target, View source) {
        this.target = target;

        target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalInfoAct target = this.target;
        // target doubles as the bound flag, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarSwitch = null;
        target.tvName = null;
        target.tvUser = null;
        target.tvPhone = null;
    }
}
