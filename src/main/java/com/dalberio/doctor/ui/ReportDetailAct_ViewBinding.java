/*
 * Connects ReportDetailAct's annotated view fields to the views in its layout, then clears them
 * again. The constructor looks up each id under the given source view and casts it to the field's
 * type. Butter Knife's Utils throws if an id is missing or has the wrong type. unbind nulls the
 * stored target before clearing the fields, so a second call fails fast.
 */
package com.dalberio.doctor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.FixMultiViewPager;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

public class ReportDetailAct_ViewBinding implements Unbinder {
    private ReportDetailAct target;

    @UiThread
    public ReportDetailAct_ViewBinding(ReportDetailAct target, View source) {
        this.target = target;

        // Each lookup must find its id with a matching type, or construction throws.
        target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
        target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
        target.rlPdf = Utils.findRequiredViewAsType(source, R.id.rl_pdf, "field 'rlPdf'", RelativeLayout.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", FixMultiViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ReportDetailAct target = this.target;
        // The guard makes a repeated unbind throw IllegalStateException instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarSwitch = null;
        target.pdfView = null;
        target.rlPdf = null;
        target.tvProgress = null;
        target.viewPager = null;
    }
}
