/*
 * ButterKnife binding for ConsultationDetailAct: the constructor looks up each annotated view in
 * source and stores it on the activity, and unbind() clears those fields.
 */
package com.dalberio.doctor.ui.consultation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

public class ConsultationDetailAct_ViewBinding implements Unbinder {
    private ConsultationDetailAct target;

    @UiThread
    public ConsultationDetailAct_ViewBinding(ConsultationDetailAct target, View source) {
        // Kept so unbind() knows which activity to clear, and as the marker that binding is still
        // live.
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name only feeds that error message.
        target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
        target.tvManagerName = Utils.findRequiredViewAsType(source, R.id.tv_manager_name, "field 'tvManagerName'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.gvImg = Utils.findRequiredViewAsType(source, R.id.gv_img, "field 'gvImg'", GridView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConsultationDetailAct target = this.target;
        // A second unbind() fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer points at the activity.
        this.target = null;

        // Nulls every view field the constructor set, the same nine in the same order.
        target.topBarSwitch = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.tvTime = null;
        target.tvDoctorName = null;
        target.tvManagerName = null;
        target.tvContent = null;
        target.gvImg = null;
        target.llContent = null;
    }
}
