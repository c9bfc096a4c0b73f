/*
 * ButterKnife binding for VideoConsultationAct: the constructor finds the top bar, tab layout and
 * pager in source and stores them on the activity, and unbind() nulls them again.
 */
package com.dalberio.doctor.ui.consultation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.CustomTabLayout;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

public class VideoConsultationAct_ViewBinding implements Unbinder {
    private VideoConsultationAct target;

    @UiThread
    public VideoConsultationAct_ViewBinding(VideoConsultationAct target, View source) {
        // Held only so unbind() can clear the fields and detect a repeat call.
        this.target = target;

        // Each lookup throws if the id is missing or has another type; the quoted name is only
        // used in that error.
        target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.CustomTabLayout, "field 'tabLayout'", CustomTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoConsultationAct target = this.target;
        // Calling unbind() twice throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same three fields the constructor filled.
        target.topBarSwitch = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
