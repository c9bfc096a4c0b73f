/*
 * Wires ChangePasswordAct to its layout. The constructor looks up each required view in the given
 * root, stores it in the activity's fields, and attaches debounced click listeners that forward to
 * the activity's single onClick. The four clickable views are also kept here so that unbind can
 * detach their listeners. unbind may run only once; it clears both the activity's fields and this
 * object's references.
 */
package com.dalberio.doctor.ui.personal.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.doctor.R;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

public class ChangePasswordAct_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as the marker that bindings were already cleared.
     */
    private ChangePasswordAct target;

    /**
     * These are kept apart from the activity's fields so the listeners can still be removed after
     * those fields are nulled.
     */
    private View viewBtnSubmit;
    private View viewImgClearNum;
    private View viewImgClearNum1;
    private View viewImgClearNum2;

    @UiThread
    public ChangePasswordAct_ViewBinding(final ChangePasswordAct target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws, and the message
        // names the field.
        target.topBarSwitch = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBarSwitch'", TopBarSwitch.class);
        target.etCurrentPsw = Utils.findRequiredViewAsType(source, R.id.et_current_psw, "field 'etCurrentPsw'", EditText.class);
        target.etNewPsw = Utils.findRequiredViewAsType(source, R.id.et_new_psw, "field 'etNewPsw'", EditText.class);
        target.etConformPsw = Utils.findRequiredViewAsType(source, R.id.et_conform_psw, "field 'etConformPsw'", EditText.class);
        View view;
        // Clickable views are found first as a plain View and then cast, so the same reference
        // both fills the field and receives the listener. The message also names the method
        // because onClick relies on this view.
        view = Utils.findRequiredView(source, R.id.img_clear_num, "field 'imgClearNum' and method 'onClick'");
        target.imgClearNum = Utils.castView(view, R.id.img_clear_num, "field 'imgClearNum'", ImageView.class);
        viewImgClearNum = view;
        // DebouncingOnClickListener drops clicks that arrive right after one it has just handled,
        // so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_clear_num_1, "field 'imgClearNum1' and method 'onClick'");
        target.imgClearNum1 = Utils.castView(view, R.id.img_clear_num_1, "field 'imgClearNum1'", ImageView.class);
        viewImgClearNum1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_clear_num_2, "field 'imgClearNum2' and method 'onClick'");
        target.imgClearNum2 = Utils.castView(view, R.id.img_clear_num_2, "field 'imgClearNum2'", ImageView.class);
        viewImgClearNum2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        viewBtnSubmit = view;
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
        ChangePasswordAct target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarSwitch = null;
        target.etCurrentPsw = null;
        target.etNewPsw = null;
        target.etConformPsw = null;
        target.imgClearNum = null;
        target.imgClearNum1 = null;
        target.imgClearNum2 = null;
        target.btnSubmit = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        viewImgClearNum.setOnClickListener(null);
        viewImgClearNum = null;
        viewImgClearNum1.setOnClickListener(null);
        viewImgClearNum1 = null;
        viewImgClearNum2.setOnClickListener(null);
        viewImgClearNum2 = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
