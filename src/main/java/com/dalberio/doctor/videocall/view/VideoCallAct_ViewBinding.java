/*
 * Assigns VideoCallAct's view fields from its layout and clears them again on unbind. ButterKnife
 * finds this class by the activity's name. Each lookup throws if the id is missing or the view has
 * another type, so the layout ids and these field types must change together.
 */
package com.dalberio.doctor.videocall.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.dalberio.doctor.widget.VideoCallMenu;
import com.dalberio.doctor.widget.chat.ChatInput;
import com.dalberio.doctor.widget.chat.VoiceSendingView;
import com.tencent.ilivesdk.view.AVRootView;

public class VideoCallAct_ViewBinding implements Unbinder {
  private VideoCallAct target;

  @UiThread
  public VideoCallAct_ViewBinding(VideoCallAct target) {
    // With no source view given, lookups start at the activity window's decor view, so the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCallAct_ViewBinding(VideoCallAct target, View source) {
    this.target = target;

    target.mAcRootView = Utils.findRequiredViewAsType(source, R.id.avRootView, "field 'mAcRootView'", AVRootView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'listView'", ListView.class);
    target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input_panel, "field 'input'", ChatInput.class);
    target.voiceSendingView = Utils.findRequiredViewAsType(source, R.id.voice_sending, "field 'voiceSendingView'", VoiceSendingView.class);
    target.flAvView = Utils.findRequiredViewAsType(source, R.id.fl_av_view, "field 'flAvView'", FrameLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.videoCallMenu = Utils.findRequiredViewAsType(source, R.id.video_call_menu, "field 'videoCallMenu'", VideoCallMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCallAct target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call fails the check
    // above.
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object lives on; activity
    // code that reads them after unbind gets null.
    target.mAcRootView = null;
    target.listView = null;
    target.topBarSwitch = null;
    target.input = null;
    target.voiceSendingView = null;
    target.flAvView = null;
    target.tvTime = null;
    target.tvName = null;
    target.videoCallMenu = null;
  }
}
