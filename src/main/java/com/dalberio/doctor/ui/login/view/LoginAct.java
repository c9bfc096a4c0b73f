/*
 * Runs the password login screen. Text watchers keep the clear icon, the eye icon and the login
 * button in step with the trimmed field contents. A button click validates both fields, shows a
 * loading dialog and hands them to LoginPresenter, which answers with onLoginSuccess or
 * onLoginFailed. Either answer, or onDestroy, dismisses the dialog. Success also sends a local
 * refresh broadcast, opens MainActivity and finishes this screen.
 */
package com.dalberio.doctor.ui.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.R;
import com.dalberio.doctor.constant.CommonConstant;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.login.presenter.LoginPresenter;
import com.dalberio.doctor.ui.main.view.MainActivity;
import com.dalberio.doctor.utils.ToastUtils;
import com.dalberio.doctor.widget.LoadingDialog;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

import java.util.List;
import java.util.Map;

/**
 * 登录管理
 */
public class LoginAct extends MvpBaseActivity {

    private static final String TAG = LoginAct.class.getSimpleName();
    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNum;
    @BindView(R.id.img_clear_num)
    ImageView imgClearNum;
    @BindView(R.id.ll_phone_num)
    LinearLayout llPhoneNum;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.img_show_password)
    ImageView imgShowPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    private List<Map<String, View>> topBarItems;
    private TextView titleView;
    private LoadingDialog loadingDialog;
    private int countDownSeconds = 60;

    @Override
    protected BasePresenter createPresenter() {
        return newLoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_login;
    }

    @Override
    protected void initView() {
        // The tag records whether the password is masked, and onClick reads it to pick the next
        // state. Starting at "hide" makes the first tap on the eye icon reveal the password.
        imgShowPassword.setTag("hide");
        titleView = topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {
            @Override
            public void leftClick(View v) {
                LoginAct.this.finish();
            }

            @Override
            public void right2Click(View v) {
                Logger.t(TAG).d("right2Click>>>>>>>>>");
            }
        });
        titleView.setText(getString(R.string.login));
        topBarItems = topBarSwitch.setItemsVisibility(new int[]{1, 0, 0, 1});
        topBarSwitch.setLeftBtnVisible(false);

        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit, including the setText("") from the clear icon. Text of only
            // spaces trims to empty, so the clear icon hides and the button is disabled as it
            // would be for a blank field.
            @Override
            public void afterTextChanged(Editable s) {
                String phone = etPhoneNum.getText().toString().trim();
                imgClearNum.setVisibility(phone.length() > 0 ? View.VISIBLE : View.GONE);
                updateLoginButtonState();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = etPassword.getText().toString().trim();
                imgShowPassword.setVisibility(password.length() > 0 ? View.VISIBLE : View.GONE);
                updateLoginButtonState();
            }
        });
    }

    protected LoginPresenter newLoginPresenter() {
        return new LoginPresenter();
    }

    @OnClick({R.id.img_clear_num, R.id.img_show_password, R.id.btn_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_clear_num:
                etPhoneNum.setText("");
                imgClearNum.setVisibility(View.GONE);
                break;
            case R.id.img_show_password:
                // String.valueOf turns a missing tag into "null", which falls to the else branch
                // and masks the field. Any tag other than "hide" therefore counts as revealed.
                if ("hide".equals(String.valueOf(imgShowPassword.getTag()))) {
                    imgShowPassword.setTag("show");
                    imgShowPassword.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.hide_psw_icon));
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text. The masking branch does the same.
                    etPassword.setSelection(etPassword.getText().length());
                } else {
                    imgShowPassword.setTag("hide");
                    imgShowPassword.setImageDrawable(ContextCompat.getDrawable(mAct, R.drawable.show_psw_icon));
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPassword.setSelection(etPassword.getText().length());
                }
                break;
            case R.id.btn_login:
                attemptLogin();
                break;
        }
    }

    /**
     * 当用户点击确定登录之后
     */
    private void attemptLogin() {
        // These checks repeat the button rule because only the watchers change the button's
        // clickable state, so a tap can arrive before either watcher has run. Both values are sent
        // trimmed, so leading or trailing spaces in the password are dropped.
        String phoneNumStr = etPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumStr)) {
            ToastUtils.showShort("手机号不能为空");
            return;
        }
        String passwordStr = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(passwordStr)) {
            ToastUtils.showShort("密码不能为空");
            return;
        }
        // The dialog stays up until onLoginSuccess or onLoginFailed, the presenter's only
        // callbacks into this screen.
        showLoading();
        ((LoginPresenter) presenter).login(phoneNumStr, passwordStr);

    }

    /**
     * 登录成功
     */
    public void onLoginSuccess() {
        hideLoading();
        ToastUtils.showShort("登录成功");
        // LocalBroadcastManager delivers only to receivers registered in this app's process. The
        // broadcast is sent before MainActivity starts.
        LocalBroadcastManager.getInstance(mAct).sendBroadcast(new Intent(CommonConstant.REFRESH_LOGIN_DATA));
        startActivity(new Intent(mAct, MainActivity.class));
        // Finishing takes the login screen off the back stack, so pressing back from MainActivity
        // does not return here.
        finish();
    }

    /**
     * 登录失败
     */
    public void onLoginFailed(String msg) {
        // msg is not shown. The only effect is dismissing the dialog, which leaves both fields as
        // typed for another try.
        hideLoading();
    }

    /**
     * 处理更新按钮
     */
    private void updateLoginButtonState() {
            String phone = etPhoneNum.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            // Example: phone "abc" with password " " trims the password to empty, so the button
            // turns gray and ignores taps. Typing any non-space password character turns it blue
            // and clickable.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                btnLogin.setClickable(false);
                btnLogin.setBackground(ContextCompat.getDrawable(mAct, R.drawable.ripple_circle_btn_gray));
            } else {
                btnLogin.setClickable(true);
                btnLogin.setBackground(ContextCompat.getDrawable(mAct, R.drawable.ripple_circle_btn_blue));
            }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving the activity's window,
        // as when the screen closes while a request is still running.
        hideLoading();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showLoading() {
        // The dialog is prepared with this activity on the first call only, and later calls show
        // the same instance.
        if (loadingDialog == null)
            loadingDialog = LoadingDialog.getInstance().prepare(mAct);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }
}
