/*
 * Connects ChatActivity's four view fields to the views with matching ids inside a source view,
 * and clears them again. The constructor looks up each id and casts it to the field's type,
 * failing with a message that names the field when a view is missing or of another type. unbind
 * works once: it drops the target and nulls the fields, and a second call throws
 * IllegalStateException.
 */
package com.dalberio.doctor.ui.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.dalberio.doctor.widget.chat.ChatInput;
import com.dalberio.doctor.widget.chat.VoiceSendingView;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target, View source) {
        this.target = target;

        target.voiceSendingView = Utils.findRequiredViewAsType(source, R.id.voice_sending, "field 'voiceSendingView'", VoiceSendingView.class);
        target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
        target.input = Utils.findRequiredViewAsType(source, R.id.input_panel, "field 'input'", ChatInput.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.voiceSendingView = null;
        target.topBarSwitch = null;
        target.listView = null;
        target.input = null;
    }
}
