/*
 * Binds the description text and the "more" arrow image of a search header or "more" row, and
 * unbind clears both references.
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

public class ChatSearchAdapter$ChatTitleViewHolder_ViewBinding implements Unbinder {
  private ChatSearchAdapter.ChatTitleViewHolder target;

  @UiThread
  public ChatSearchAdapter$ChatTitleViewHolder_ViewBinding(
      ChatSearchAdapter.ChatTitleViewHolder target, View source) {
    this.target = target;

    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSearchAdapter.ChatTitleViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise operate on an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDes = null;
    target.imgMore = null;
  }
}
