/*
 * Connects ChatMemberListAct's top bar and member RecyclerView fields to the views with those ids
 * in a source view, failing with a message that names the field if one is missing or of another
 * type. unbind nulls both fields and the target, and a second call throws IllegalStateException.
 */
package com.dalberio.doctor.ui.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

public class ChatMemberListAct_ViewBinding implements Unbinder {
    private ChatMemberListAct target;

    @UiThread
    public ChatMemberListAct_ViewBinding(ChatMemberListAct target, View source) {
        this.target = target;

        target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
        target.rvMemberList = Utils.findRequiredViewAsType(source, R.id.rv_member_list, "field 'rvMemberList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatMemberListAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarSwitch = null;
        target.rvMemberList = null;
    }
}
