/*
 * ButterKnife binding for VideoConsultationFrg: the constructor finds the list, empty view and
 * refresh layout in source and stores them on the fragment, and unbind() nulls them.
 */
package com.dalberio.doctor.ui.consultation.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoConsultationFrg_ViewBinding implements Unbinder {
    private VideoConsultationFrg target;

    @UiThread
    public VideoConsultationFrg_ViewBinding(VideoConsultationFrg target, View source) {
        // Stored so unbind() can clear the fragment's fields and reject a second call.
        this.target = target;

        // Throws if an id is missing or the view is of another type; the quoted field name is only
        // for the error text.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", EmptyRecyclerView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoConsultationFrg target = this.target;
        // target is already null after a first unbind(), so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same three view fields the constructor set.
        target.recyclerView = null;
        target.llEmpty = null;
        target.smartRefreshLayout = null;
    }
}
