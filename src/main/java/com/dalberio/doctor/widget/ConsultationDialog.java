/*
 * Fills a dialog with a client's name and optional consultation details, and adds a go button
 * whose handler runs after the dialog closes. Each detail row shows a gray label, or is hidden
 * when its value is empty. The constructor inflates and binds the views, makes the window full
 * width and turns off dismiss on outside touch. showConsultation and setGoButton can therefore be
 * called any time after construction, usually before show.
 */
package com.dalberio.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.doctor.R;
import com.dalberio.doctor.utils.CommonUtils;

/**
 * 功  能：开启电话咨询对话框
 */

public class ConsultationDialog extends Dialog {

    private static final String TAG = ConsultationDialog.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_doctor)
    TextView tvDoctor;
    @BindView(R.id.tv_manager)
    TextView tvManager;
    @BindView(R.id.tv_theme)
    TextView tvTheme;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.btn_go)
    Button btnGo;
    @BindView(R.id.img_close)
    ImageView imgClose;

    /**
     * Set only through setGoButton; while it is null the go button just closes the dialog.
     */
    private View.OnClickListener goClickListener;

    public ConsultationDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_consultation);
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this);
        // Outside touches were turned off above, so this icon and the back key are the ways to
        // close without acting.
        imgClose.setOnClickListener((v) -> {
            dismiss();
        });
        btnGo.setOnClickListener((v) -> {
            // Dismissing first means the handler runs with this dialog already closed.
            dismiss();
            if (goClickListener != null) {
                goClickListener.onClick(v);
            }

        });
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.x = CommonUtils.getScreenWidth(getContext()) / 2;
        layoutParams.y = 0;
        getWindow().setAttributes(layoutParams);

    }

    /**
     * userName must not be null, because its length sets the span ends. A null sex prints as
     * "null" inside the parentheses. For example, userName "Wang" and sex "F" give "Wang (F)":
     * chars 0 to 4 are drawn 80 pixels high in blue, and " (F)" keeps the view's own style.
     */
    public void showConsultation(String title, String userName, String doctorName, String adviser, String theme, String serviceTime, String phoneNum, String sex) {
        tvTitle.setText(title);
        String content = String.format("%s (%s)",userName , sex);
        SpannableString spsName = new SpannableString(content);
        spsName.setSpan(new AbsoluteSizeSpan(80), 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spsName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.blue_3b88fc)), 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Every row's visibility is set again on each call, so reusing the dialog with fewer
        // details hides rows left over from a previous call.
        if (!TextUtils.isEmpty(doctorName)) {
            SpannableString spannableString = new SpannableString(String.format("医生：%s", doctorName));
            // The span ends at the label's length, here 3 chars for two characters plus the
            // full-width colon, so only the label turns gray. The rows below use 4, 5, 7 and 3 in
            // the same way.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray_99)), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvDoctor.setVisibility(View.VISIBLE);
            tvDoctor.setText(spannableString);
        } else {
            tvDoctor.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adviser)) {
            SpannableString spannableString = new SpannableString(String.format("健管师：%s", adviser));
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray_99)), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvManager.setVisibility(View.VISIBLE);
            tvManager.setText(spannableString);
        } else {
            tvManager.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(theme)) {
            SpannableString spannableString = new SpannableString(String.format("咨询主题：%s", theme));
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray_99)), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTheme.setVisibility(View.VISIBLE);
            tvTheme.setText(spannableString);
        } else {
            tvTheme.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(serviceTime)) {
            SpannableString spannableString = new SpannableString(String.format("预约确认时间：%s", serviceTime));
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray_99)), 0, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(spannableString);
        } else {
            tvDate.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(phoneNum)) {
            SpannableString spannableString = new SpannableString(String.format("电话：%s", phoneNum));
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray_99)), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText(spannableString);
        } else {
            tvPhone.setVisibility(View.GONE);
        }
        // The styled name is set after all detail rows; the spans on spsName were fixed before the
        // rows were built.
        tvName.setText(spsName);
    }

    /**
     * Returns the dialog for chaining; a second call replaces the earlier text and handler.
     */
    public ConsultationDialog setGoButton(String text, View.OnClickListener listener) {
        goClickListener = listener;
        btnGo.setText(text);
        return this;
    }
}
