/*
 * Wires the consultation chat screen's views into a DoctorConsultationAct. The constructor looks
 * up each view by id under the given root and stores it in the target's fields. It attaches click
 * listeners to four views, and each listener forwards to target.onClick(v), which must tell them
 * apart by id. The binding keeps its own reference to every clickable view, because btn_image and
 * btn_photo have no field on the target, so unbind() can still detach their listeners. unbind()
 * works once: it clears the target's fields and all four listeners, and a second call throws
 * IllegalStateException.
 */
package com.dalberio.doctor.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DoctorConsultationAct_ViewBinding implements Unbinder {
  private DoctorConsultationAct target;

  private View viewImgMore;

  private View viewBtnSend;

  /**
   * btn_image and btn_photo are bound only for their clicks, so these two fields are the binding's
   * only handles on them.
   */
  private View viewBtnImage;

  private View viewBtnPhoto;

  @UiThread
  public DoctorConsultationAct_ViewBinding(final DoctorConsultationAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted field name in its
    // message, when the id is absent from source or the view has another type. The layout must
    // therefore contain every id looked up here.
    target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.morePanel = Utils.findRequiredViewAsType(source, R.id.more_panel, "field 'morePanel'", LinearLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    // A view that is both a field and a click target is found once and then cast, and the
    // description names both members so a failure says which one needed it.
    view = Utils.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'onClick'");
    target.imgMore = Utils.castView(view, R.id.img_more, "field 'imgMore'", ImageView.class);
    viewImgMore = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind() sets the listener to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // No cast is made here, because the target has no field for btn_image and only its onClick
    // reacts to this id.
    view = Utils.findRequiredView(source, R.id.btn_image, "method 'onClick'");
    viewBtnImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_photo, "method 'onClick'");
    viewBtnPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorConsultationAct target = this.target;
    // target doubles as the bound flag: null means unbind() already ran, so a repeat call throws
    // before touching the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarSwitch = null;
    target.recyclerView = null;
    target.morePanel = null;
    target.etInput = null;
    target.imgMore = null;
    target.btnSend = null;
    target.refreshLayout = null;

    // Clearing each listener removes the captured target from views that may outlive the activity.
    viewImgMore.setOnClickListener(null);
    viewImgMore = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewBtnImage.setOnClickListener(null);
    viewBtnImage = null;
    viewBtnPhoto.setOnClickListener(null);
    viewBtnPhoto = null;
  }
}
