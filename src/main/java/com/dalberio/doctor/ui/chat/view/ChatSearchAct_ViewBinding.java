/*
 * Binds ChatSearchAct to its inflated layout. The constructor looks up five views by id, stores
 * them straight into the activity's fields, and routes the cancel view's clicks to the activity's
 * onClick. The activity and cancel view are kept so that unbind can undo both steps, and unbind
 * may run only once.
 */
package com.dalberio.doctor.ui.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatSearchAct_ViewBinding implements Unbinder {
    private ChatSearchAct activity;
    private View cancelView;

    @UiThread
    public ChatSearchAct_ViewBinding(final ChatSearchAct activity, View view) {
        super();
        this.activity = activity;
        // Each lookup throws if the id is absent or, in the typed form, the view has another
        // class. The quoted text only labels that error.
        activity.etSearch = Utils.findRequiredViewAsType(view, R.id.et_search, "field 'etSearch'", EditText.class);
        activity.tvKey = Utils.findRequiredViewAsType(view, R.id.tv_key, "field 'tvKey'", TextView.class);
        activity.rvSearch = Utils.findRequiredViewAsType(view, R.id.rv_search, "field 'rvSearch'", EmptyRecyclerView.class);
        activity.emptyView = Utils.findRequiredView(view, R.id.empty_view, "field 'emptyView'");
        activity.smartRefresh = Utils.findRequiredViewAsType(view, R.id.smart_refresh, "field 'smartRefresh'",
                SmartRefreshLayout.class);
        this.cancelView = Utils.findRequiredView(view, R.id.tv_cancel, "method 'onClick'");
        // Taps that arrive before the debouncing listener re-enables are dropped, so onClick runs
        // once per burst.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChatSearchAct activity = this.activity;
        // A second unbind finds the reference already cleared and fails instead of doing nothing.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.etSearch = null;
            activity.tvKey = null;
            activity.rvSearch = null;
            activity.emptyView = null;
            activity.smartRefresh = null;
            // The listener captures the activity, so it is removed to stop the cancel view keeping
            // the activity reachable.
            cancelView.setOnClickListener(null);
            cancelView = null;
        }
    }
}
