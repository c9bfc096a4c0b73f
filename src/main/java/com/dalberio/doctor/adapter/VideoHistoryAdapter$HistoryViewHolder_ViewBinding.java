/*
 * Butter Knife binding for a video history row. The constructor looks up three text views in the
 * row and writes them into the holder's fields. unbind clears them again and may succeed only once
 * per binding.
 */
package com.dalberio.doctor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;

public class VideoHistoryAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
    private VideoHistoryAdapter.HistoryViewHolder target;

    @UiThread
    public VideoHistoryAdapter$HistoryViewHolder_ViewBinding(VideoHistoryAdapter.HistoryViewHolder target,
            View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted field name is only used in that error text.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoHistoryAdapter.HistoryViewHolder target = this.target;
        // A second unbind fails loudly here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDate = null;
        target.tvTime = null;
        target.tvStatus = null;
    }
}
