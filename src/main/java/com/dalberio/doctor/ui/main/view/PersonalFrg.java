/*
 * Runs the personal tab: loads the user's profile into an avatar and a name line, shows the
 * installed version name, and routes taps to profile, settings, password change, update check and
 * sign-out. The presenter does the work and answers through showPersonalInfo, checkUpdate, logout
 * and showError. A local broadcast with the REFRESH_LOGIN_DATA action makes it ask for the profile
 * again. The receiver lives as long as the view does, from onCreateView to onDestroyView.
 */
package com.dalberio.doctor.ui.main.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.constant.CommonConstant;
import com.dalberio.doctor.model.bean.CheckUpdateBean;
import com.dalberio.doctor.model.bean.PersonalInfo;
import com.dalberio.doctor.ui.base.BaseFragment;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.login.view.LoginAct;
import com.dalberio.doctor.ui.main.presenter.PersonalPresenter;
import com.dalberio.doctor.ui.personal.view.ChangePasswordAct;
import com.dalberio.doctor.ui.personal.view.PersonalInfoAct;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.GlideApp;
import com.dalberio.doctor.utils.GlideOptions;
import com.dalberio.doctor.utils.GlideRoundTransform;
import com.dalberio.doctor.utils.SharePreUtils;
import com.dalberio.doctor.utils.ToastUtils;
import com.dalberio.doctor.widget.CheckUpdateDialog;
import com.dalberio.doctor.widget.CommonDialog;

public class PersonalFrg extends BaseFragment {
    /**
     * Tag for the version log line in checkUpdate.
     */
    private static final String TAG = PersonalFrg.class.getSimpleName();
    @BindView(R.id.img_user)
    ImageView imgUser;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    private LocalBroadcastManager broadcastManager;
    /**
     * The last profile shown; it stays null until showPersonalInfo runs, and until then an avatar
     * tap does nothing.
     */
    private PersonalInfo personalInfo;

    @Override
    protected BasePresenter createPresenter() {
        return createPersonalPresenter();
    }

    /**
     * Any action other than REFRESH_LOGIN_DATA that reaches this receiver is ignored.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, CommonConstant.REFRESH_LOGIN_DATA)) {
                ((PersonalPresenter) presenter).loadPersonalInfo();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered on each onCreateView and unregistered in onDestroyView, so a recreated view
        // has a single registration.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter(CommonConstant.REFRESH_LOGIN_DATA);
        broadcastManager.registerReceiver(refreshReceiver, intentFilter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView writes tvVersionName, so it must run once the view exists, which onViewCreated
        // ensures.
        initView();
    }

    protected PersonalPresenter createPersonalPresenter() {
        return new PersonalPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_personal;
    }

    @Override
    protected void initView() {
        ((PersonalPresenter) presenter).loadPersonalInfo();
        tvVersionName.setText(CommonUtils.getVerName(activity));
    }

    @OnClick({R.id.img_user, R.id.ll_setting, R.id.rl_password, R.id.rl_check_version, R.id.btn_login_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_user:
                if (personalInfo != null) {
                    // The profile screen gets the name, channel code and phone from the cached
                    // profile, not from a fresh load.
                    PersonalInfoAct.start(personalInfo.getServerName(), personalInfo.getChannelCode(),
                            personalInfo.getServerPhone(), activity);
                }
                break;
            case R.id.ll_setting:
                startActivity(new Intent(activity, SettingAct.class));
                break;
            case R.id.rl_password:
                startActivity(new Intent(activity, ChangePasswordAct.class));
                break;
            case R.id.rl_check_version:
                ((PersonalPresenter) presenter).checkUpgrade();
                break;
            case R.id.btn_login_out:
                // Sign-out asks first: only the confirm button calls the presenter's logout, and
                // cancel just closes the dialog.
                new CommonDialog(activity)
                        .setCancelText("取消")
                        .setConfirmText("确定退出")
                        .setMessage("是否退出")
                        .setCallback(new CommonDialog.DialogButtonListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    ((PersonalPresenter) presenter).logout();
                                }
                            }
                        })
                        .build()
                        .show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showError(String msg) {

    }

    /**
     * Called by the presenter after sign-out: all stored preferences are cleared, the host
     * activity is finished, and the login screen is started.
     */
    public void logout() {
        SharePreUtils.clear(activity);
        activity.finish();
        startActivity(new Intent(activity, LoginAct.class));
    }

    public void checkUpdate(CheckUpdateBean checkUpdateBean) {
        try {
            // The installed version code is compared with the server's. With 5 installed and 6 on
            // the server, the update dialog shows; with 6 against 6, or 7 against 6, the
            // up-to-date toast shows.
            int verCode = CommonUtils.getVerCode(activity);
            String verName = CommonUtils.getVerName(activity);
            int versionCode = checkUpdateBean.getVersion();
            Logger.t(TAG).d("当前版本>>" + verCode + "|" + "线上版本>>" + versionCode);
            if (versionCode > verCode) {
                CheckUpdateDialog upgradeDialog = new CheckUpdateDialog(activity,
                        checkUpdateBean.getVersionUpgradeUrl(),checkUpdateBean.getVersionCode());
                //版本状态2：强制更新
                upgradeDialog.setForceUpdate(checkUpdateBean.getVersionStatus() == 2);
                upgradeDialog.show();
            } else {
                ToastUtils.showShort("当前版本为最新版本");
            }
        } catch (NumberFormatException e) {
            // A NumberFormatException from the steps above is only printed, and neither the dialog
            // nor the toast appears.
            e.printStackTrace();
        }
    }

    public void showPersonalInfo(PersonalInfo info) {
        personalInfo = info;

        // Loads with the application context, so the request follows the app's lifecycle, not this
        // fragment's. user_default shows while loading, and the bitmap is center-cropped and then
        // rounded with radius 99.
        GlideApp.with(AppController.getInstance()).asBitmap().centerCrop().load(info.getServerPhoto()).
                placeholder(R.drawable.user_default).apply(GlideOptions.bitmapTransform(new GlideRoundTransform(activity, 99))).into(imgUser);
        // Title and name are joined by two spaces; title "A" and name "B" give "A  B".
        tvNickName.setText(String.format("%s  %s", info.getServerTitle(), info.getServerName()));
    }

    //fragment视图销毁时注销广播接收者
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager is set in onCreateView, which a Fragment runs before onDestroyView.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
    }

}
