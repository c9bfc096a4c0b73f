/*
 * Resolves the six views of a message row by id into MyMsgViewHolder's fields and nulls them on
 * unbind. Calling unbind again after the holder reference has been dropped throws.
 */
package com.dalberio.doctor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;

public class MyMsgAdapter$MyMsgViewHolder_ViewBinding implements Unbinder {
  private MyMsgAdapter.MyMsgViewHolder target;

  @UiThread
  public MyMsgAdapter$MyMsgViewHolder_ViewBinding(MyMsgAdapter.MyMsgViewHolder target, View source) {
    this.target = target;

    // This lookup uses findRequiredView without a class, because the holder keeps viewPoint as a
    // plain View and only changes its visibility.
    target.viewPoint = Utils.findRequiredView(source, R.id.view_point, "field 'viewPoint'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.imgMsg = Utils.findRequiredViewAsType(source, R.id.img_msg, "field 'imgMsg'", ImageView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMsgAdapter.MyMsgViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPoint = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvContent = null;
    target.imgMsg = null;
    target.rlContent = null;
  }
}
