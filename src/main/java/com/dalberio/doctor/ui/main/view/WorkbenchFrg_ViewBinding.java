/*
 * Fills WorkbenchFrg's five view fields from the inflated layout and sets them back to null on
 * unbind. It binds no click listeners; the fragment sets those up itself in showWorkbench. Each
 * required lookup throws if its view is missing or has the wrong type. unbind may run only once.
 */
package com.dalberio.doctor.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

public class WorkbenchFrg_ViewBinding implements Unbinder {
    private WorkbenchFrg target;

    @UiThread
    public WorkbenchFrg_ViewBinding(WorkbenchFrg target, View source) {
        this.target = target;

        target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
        target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", ImageView.class);
        target.imgPhone = Utils.findRequiredViewAsType(source, R.id.img_phone, "field 'imgPhone'", ImageView.class);
        target.imgChat = Utils.findRequiredViewAsType(source, R.id.img_chat, "field 'imgChat'", ImageView.class);
        target.imgDoctor = Utils.findRequiredViewAsType(source, R.id.img_doctor, "field 'imgDoctor'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkbenchFrg target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarSwitch = null;
        target.imgVideo = null;
        target.imgPhone = null;
        target.imgChat = null;
        target.imgDoctor = null;
    }
}
