/*
 * A settings screen with a titled top bar whose back button finishes it. Its taps open password
 * change, ask the presenter for an update check, or sign out after a confirm dialog. The presenter
 * answers sign-out by calling logout here, and showError has an empty body.
 */
package com.dalberio.doctor.ui.main.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalberio.doctor.R;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.login.view.LoginAct;
import com.dalberio.doctor.ui.main.presenter.SettingPresenter;
import com.dalberio.doctor.ui.personal.view.ChangePasswordAct;
import com.dalberio.doctor.utils.SharePreUtils;
import com.dalberio.doctor.widget.CommonDialog;
import com.dalberio.doctor.widget.TopBarSwich.TopBarClickAdapter;
import com.dalberio.doctor.widget.TopBarSwich.TopBarSwitch;

//设置页
public class SettingAct extends MvpBaseActivity {
    @BindView(R.id.top_bar)
    TopBarSwitch topBarSwitch;
    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;
    @BindView(R.id.btn_login_out)
    Button btnLoginOut;
    private static final String TAG = SettingAct.class.getSimpleName();

    @Override
    protected BasePresenter createPresenter() {
        return createSettingPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected SettingPresenter createSettingPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_setting;
    }

    @Override
    protected void initView() {
        topBarSwitch.setTopBarClickListener(new TopBarClickAdapter() {

            @Override
            public void right2Click(View view) {
            }

            @Override
            public void leftClick(View view) {
                finish();
            }
        }).setText("设置");
    }

    @OnClick({R.id.btn_login_out, R.id.rl_password, R.id.notify_setting, R.id.rl_check_version})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_password:
                startActivity(new Intent(mAct, ChangePasswordAct.class));
                break;
            case R.id.rl_check_version:
                ((SettingPresenter) presenter).checkUpgrade();
                break;
            case R.id.btn_login_out:
                // Only a confirm tap reaches the presenter; cancel just closes the dialog.
                new CommonDialog(mAct)
                        .setCancelText("取消")
                        .setConfirmText("确定退出")
                        .setMessage("是否退出")
                        .setCallback(new CommonDialog.DialogButtonListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    ((SettingPresenter) presenter).logout();
                                }
                            }
                        })
                        .build()
                        .show();
                break;
        }
    }

    /**
     * Only the stored token is overwritten, with an empty string; PersonalFrg.logout clears all
     * preferences instead.
     */
    public void logout() {
        SharePreUtils.setToken(mAct, "");
        // This screen finishes before login starts. The NEW_TASK and CLEAR_TASK flags clear the
        // rest of the task, so login becomes its only activity and back does not return to earlier
        // screens.
        finish();
        Intent loginIntent = new Intent(mAct, LoginAct.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
    }

    public void showError(String msg) {

    }
}
