/*
 * Screen where the user changes the password by typing the current one and then the new one twice.
 * Text watchers on the three fields show or hide each field's clear icon and recompute whether the
 * submit button is enabled. A submit click validates the input locally and only then asks the
 * presenter to send it. The presenter reports back through onChangeSuccess or onChangeFailed.
 */
package com.dalberio.doctor.ui.personal.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalberio.doctor.R;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.personal.presenter.ChangePasswordPresenter;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.ToastUtils;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

public class ChangePasswordAct extends MvpBaseActivity<ChangePasswordAct, ChangePasswordPresenter> {
    /**
     * These fields are assigned directly by ChangePasswordAct_ViewBinding, so they must stay
     * non-private.
     */
    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.et_current_psw)
    EditText etCurrentPsw;
    @BindView(R.id.et_new_psw)
    EditText etNewPsw;
    @BindView(R.id.et_conform_psw)
    EditText etConformPsw;
    @BindView(R.id.img_clear_num)
    ImageView imgClearNum;
    @BindView(R.id.img_clear_num_1)
    ImageView imgClearNum1;
    @BindView(R.id.img_clear_num_2)
    ImageView imgClearNum2;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected int getContentViewId() {
        return R.layout.act_change_password_act;
    }

    @Override
    protected void initView() {
        // The left top-bar button just closes the screen, and setText sets the bar title on the
        // object the listener setter returns.
        topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
            @Override
            public void leftClick(View mLeftBtn) {
                finish();
            }
        }).setText("修改密码");
        etCurrentPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed length decides the clear icon. A field holding only spaces therefore
                // hides its icon, while updateSubmitButton checks the untrimmed text and still
                // counts that field as filled.
                String content = s.toString().trim();
                imgClearNum.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
                updateSubmitButton();
            }
        });
        etNewPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                imgClearNum1.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
                updateSubmitButton();
            }
        });
        etConformPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                imgClearNum2.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
                updateSubmitButton();
            }
        });
        // The button starts unclickable and stays that way until updateSubmitButton sees all three
        // fields non-empty.
        btnSubmit.setClickable(false);
    }

    /**
     * One handler serves the three clear icons and the submit button. setText("") on a field fires
     * its watcher, which hides the icon and disables submit again.
     */
    @OnClick({R.id.img_clear_num, R.id.img_clear_num_1, R.id.img_clear_num_2, R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_clear_num:
                etCurrentPsw.setText("");
                break;
            case R.id.img_clear_num_1:
                etNewPsw.setText("");
                break;
            case R.id.img_clear_num_2:
                etConformPsw.setText("");
                break;
            case R.id.btn_submit:
                // Checks run in order and stop at the first failure with a toast: empty current
                // password, then new and confirmation differing, then CommonUtils.isPassword. For
                // example, new "abc123" with confirmation "abc124" stops at the mismatch and the
                // format is never tested. Text is not trimmed, so surrounding spaces are sent as
                // part of the passwords.
                String currentPsw = etCurrentPsw.getText().toString();
                String newPsw = etNewPsw.getText().toString();
                String conformPsw = etConformPsw.getText().toString();
                if (TextUtils.isEmpty(currentPsw)) {
                    ToastUtils.showShort("请填写原始密码");
                    return;
                }
                if (!TextUtils.equals(newPsw, conformPsw)) {
                    ToastUtils.showShort("新密码两次输入不一致");
                    return;
                }
                if (CommonUtils.isPassword(newPsw) == false) {
                    ToastUtils.showShort("新密码格式错误");
                    return;
                }
                presenter.changePassword(currentPsw, newPsw);
                break;
        }
    }

    /**
     * Switches to the blue background and makes the button clickable only when none of the three
     * fields is empty, with spaces counting as content. Otherwise it reverts to the gray
     * background and unclickable. Every watcher calls it, so it always reflects all three fields.
     */
    private void updateSubmitButton() {
        String currentPsw = etCurrentPsw.getText().toString();
        String newPsw = etNewPsw.getText().toString();
        String conformPsw = etConformPsw.getText().toString();
        if (TextUtils.isEmpty(currentPsw) == false &&
                TextUtils.isEmpty(newPsw) == false &&
                TextUtils.isEmpty(conformPsw) == false) {
            btnSubmit.setBackgroundResource(R.drawable.bg_btn_4dp_blue_gradient);
            btnSubmit.setClickable(true);
        } else {
            btnSubmit.setBackgroundResource(R.drawable.ripple_btn_gray);
            btnSubmit.setClickable(false);
        }
    }

    @Override
    protected ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter();
    }

    /**
     * The presenter calls this on success, and finishing the screen returns to the previous one.
     */
    public void onChangeSuccess() {
        ToastUtils.showShort("设置成功");
        finish();
    }

    public void onChangeFailed(String errorMsg) {
    }
}
