/*
 * Builder-style confirm/cancel dialog. Setters store text, listeners and flags in fields; build()
 * inflates the layout, and initViews copies those fields onto the views once; onClick routes taps
 * to the callbacks. Because values are applied only in build(), the other setters must run before
 * it, while setMessage also updates the view when called afterwards. A DialogButtonListener and
 * per-button View.OnClickListeners may both be set, and both fire on a tap.
 */
package com.dalberio.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalberio.doctor.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String message;
    private String title;
    private String confirmText;
    private String cancelText;
    private DialogButtonListener listener;
    private boolean showCancel = true;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;
    private int textColor;
    private int textSize;

    private TextView messageView;
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView titleView;

    public CommonDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public CommonDialog setCallback(DialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Must run before show(), because views are only looked up here; touching outside the dialog
     * never closes it.
     */
    public CommonDialog build() {
        setContentView(R.layout.dialog_commom);
        setCanceledOnTouchOutside(false);
        initViews();
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CommonDialog setConfirmButton(String text, View.OnClickListener clickListener) {
        this.confirmText = text;
        this.confirmClickListener = clickListener;
        return this;
    }

    public CommonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommonDialog setCancelButton(String text, View.OnClickListener clickListener) {
        this.cancelText = text;
        this.cancelClickListener = clickListener;
        return this;
    }

    public CommonDialog setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The confirm and cancel labels keep the layout's own text unless non-empty text was set, and
     * the title view is hidden when the title is empty or null.
     */
    private void initViews() {
        messageView = findViewById(R.id.tv_dialog_msg);
        titleView = findViewById(R.id.tv_dialog_title);
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);

        if (textColor != 0) {
            messageView.setTextColor(textColor);
        }

        if (textSize != 0) {
            messageView.setTextSize(textSize);
        }
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // With only one button shown, confirm switches to the selector background used for that
        // single-button case.
        if (!showCancel) {
            confirmButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.dialog_btn_confirm_selector));
        }
        messageView.setText(message);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps Dialog.setCancelable for chaining; passing false stops the back key from closing the
     * dialog.
     */
    public CommonDialog setDismissable(boolean dismissable) {
        setCancelable(dismissable);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm always dismisses first, then passes true to the listener, then calls
            // confirmClickListener.
            case R.id.tv_confirm:
                dismiss();
                if (listener != null) {
                    listener.onClick(this, true);
                }
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(v);
                }
                break;
            // Cancel passes false to the listener; it dismisses only when no cancelClickListener
            // is set, so a custom cancel handler must close the dialog itself.
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * isConfirmClick is true for the confirm button and false for cancel.
     */
    public interface DialogButtonListener {
        void onClick(Dialog dialog, boolean isConfirmClick);
    }
}
