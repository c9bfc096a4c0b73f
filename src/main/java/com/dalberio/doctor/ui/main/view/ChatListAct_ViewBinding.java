/*
 * Binds the four views of ChatListAct by id from the given root view into the activity's fields,
 * and unbind clears them again. Unbind also drops the target, so a second call throws
 * IllegalStateException.
 */
package com.dalberio.doctor.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.EmptyRecyclerView;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatListAct_ViewBinding implements Unbinder {
  private ChatListAct target;

  @UiThread
  public ChatListAct_ViewBinding(ChatListAct target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is not found in source or the view
    // is not of the given class, and it names the field in the message.
    target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
    target.rvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chat_list, "field 'rvChatList'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind fails at the check above.
    this.target = null;

    target.topBarSwitch = null;
    target.rvChatList = null;
    target.emptyView = null;
    target.smartRefresh = null;
  }
}
