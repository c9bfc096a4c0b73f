/*
 * Binds the avatar, name and role views of a chat-member row by resource id, and unbind nulls them
 * so the holder drops its view references.
 */
package com.dalberio.doctor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;

public class ChatMemberAdapter$ChatMemberViewHolder_ViewBinding implements Unbinder {
  private ChatMemberAdapter.ChatMemberViewHolder target;

  @UiThread
  public ChatMemberAdapter$ChatMemberViewHolder_ViewBinding(
      ChatMemberAdapter.ChatMemberViewHolder target, View source) {
    this.target = target;

    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMemberAdapter.ChatMemberViewHolder target = this.target;
    // Unbinding twice throws IllegalStateException because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUser = null;
    target.tvName = null;
    target.tvRole = null;
  }
}
