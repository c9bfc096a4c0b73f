/*
 * Connects DoctorConsultationHistoryFrg's annotated fields to its layout and forwards img_top taps
 * to the fragment's onClick. The constructor looks up each id under the source view. It keeps its
 * own reference to the img_top view so that unbind can detach the listener. unbind clears the
 * target first, so a second call throws. It then nulls each field and removes the click listener.
 */
package com.dalberio.doctor.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DoctorConsultationHistoryFrg_ViewBinding implements Unbinder {
    private DoctorConsultationHistoryFrg target;

    private View imgTopView;

    @UiThread
    public DoctorConsultationHistoryFrg_ViewBinding(DoctorConsultationHistoryFrg target,
                                                    View source) {
        this.target = target;

        View view;
        target.rvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'rvHistory'", EmptyRecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        // img_top is found once as a plain View. That one view is cast for the field and also
        // given the click listener.
        view = Utils.findRequiredView(source, R.id.img_top, "field 'imgTop' and method 'onClick'");
        target.imgTop = Utils.castView(view, R.id.img_top, "field 'imgTop'", ImageView.class);
        this.imgTopView = view;
        // Butter Knife's debouncing listener filters out rapid repeat taps before calling the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DoctorConsultationHistoryFrg target = this.target;
        // A repeated unbind throws IllegalStateException instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvHistory = null;
        target.emptyView = null;
        target.imgTop = null;
        target.smartRefresh = null;

        // Detaching the listener means the view no longer reaches the fragment through this
        // binding after unbind.
        imgTopView.setOnClickListener(null);
        imgTopView = null;
    }
}
