/*
 * Attaches MemberDetailAct's seven view fields to the matching views in the inflated layout and
 * clears them again on unbind. Only fields are bound here, so apart from the activity reference
 * nothing has to be kept for teardown.
 */
package com.dalberio.doctor.ui.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

public class MemberDetailAct_ViewBinding implements Unbinder {
    private MemberDetailAct activity;

    @UiThread
    public MemberDetailAct_ViewBinding(MemberDetailAct activity, View view) {
        super();
        this.activity = activity;
        // Each lookup throws when the id is missing or the found view is not of the requested
        // class. A layout lacking any of these ids therefore fails at bind time rather than later.
        activity.topBarSwitch = Utils.findRequiredViewAsType(view, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
        activity.imgUser = Utils.findRequiredViewAsType(view, R.id.img_user, "field 'imgUser'", ImageView.class);
        activity.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        activity.tvDes = Utils.findRequiredViewAsType(view, R.id.tv_des, "field 'tvDes'", TextView.class);
        activity.tvPosition = Utils.findRequiredViewAsType(view, R.id.tv_position, "field 'tvPosition'", TextView.class);
        activity.tvProfession = Utils.findRequiredViewAsType(view, R.id.tv_profession, "field 'tvProfession'", TextView.class);
        activity.tvSummary = Utils.findRequiredViewAsType(view, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MemberDetailAct activity = this.activity;
        // Clearing this.activity first marks the binding as spent, so calling unbind again throws.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            // Nulling the fields lets the detached view hierarchy be released even if the activity
            // object lives on.
            activity.topBarSwitch = null;
            activity.imgUser = null;
            activity.tvName = null;
            activity.tvDes = null;
            activity.tvPosition = null;
            activity.tvProfession = null;
            activity.tvSummary = null;
        }
    }
}
