/*
 * Binds the five row views of a chat-list holder by resource id and clears them again on unbind;
 * the constructor must run before unbind, which can succeed only once per instance.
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

public class ChatListAdapter$ChatListViewHolder_ViewBinding implements Unbinder {
  private ChatListAdapter.ChatListViewHolder target;

  @UiThread
  public ChatListAdapter$ChatListViewHolder_ViewBinding(ChatListAdapter.ChatListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails at bind time if the id is absent from
    // the inflated row or the view is not of the given class.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_user1, "field 'img1'",
        ImageView.class);
    target.tvMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tvMember'",
        TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListAdapter.ChatListViewHolder target = this.target;
    // A second unbind call finds the target already nulled and throws, so the caller has to keep
    // track of whether bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img1 = null;
    target.tvMember = null;
    target.tvDes = null;
    target.tvTime = null;
    target.tvNum = null;
  }
}
