/*
 * Binds the avatar, title, description and time views of a search-result row by resource id, and
 * unbind sets each back to null. Only these four views are looked up, so the row layout must
 * contain all four ids.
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

public class ChatSearchAdapter$ChatListViewHolder_ViewBinding implements Unbinder {
  private ChatSearchAdapter.ChatListViewHolder target;

  @UiThread
  public ChatSearchAdapter$ChatListViewHolder_ViewBinding(ChatSearchAdapter.ChatListViewHolder target,
      View source) {
    this.target = target;

    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_user1, "field 'img1'",
        ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
        TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSearchAdapter.ChatListViewHolder target = this.target;
    // After the first unbind the target is null, so a repeated call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img1 = null;
    target.tvTitle = null;
    target.tvDes = null;
    target.tvTime = null;
  }
}
