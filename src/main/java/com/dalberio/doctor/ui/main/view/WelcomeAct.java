/*
 * Splash screen that shows the launch image and asks WelcomePermissions for storage access before
 * it moves on. Only once access is granted does it wait two seconds. Then it either asks
 * WelcomePresenter to log in with a saved token or opens the login screen. An ordinary denial
 * shows a toast and closes the screen. A permanent denial shows a dialog whose only button closes
 * it. navigateToMain and clearTokenAndGoToLogin are the other two ways to leave the splash, and
 * both finish it without a transition animation.
 */
package com.dalberio.doctor.ui.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.R;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.base.MvpBaseActivity;
import com.dalberio.doctor.ui.login.view.LoginAct;
import com.dalberio.doctor.ui.main.presenter.WelcomePresenter;
import com.dalberio.doctor.utils.SharePreUtils;
import com.dalberio.doctor.utils.ToastUtils;
import com.dalberio.doctor.widget.CommonDialog;

import permissions.dispatcher.PermissionRequest;

public class WelcomeAct extends MvpBaseActivity{

    private static final String TAG = WelcomeAct.class.getSimpleName();

    /**
     * 创建 WelcomePresenter
     */
    @Override
    protected BasePresenter createPresenter() {
        // Delegates to an overridable factory, so a subclass can supply its own WelcomePresenter.
        return createWelcomePresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the window background before any content appears means the launch image is
        // visible at once.
        getWindow().setBackgroundDrawableResource(R.drawable.launch);
        // The permission flow decides whether the splash continues. If access is already held,
        // onStoragePermissionGranted schedules navigation right away.
        WelcomePermissions.requestStoragePermissionWithCheck(WelcomeAct
                .this);
        Intent intent = getIntent();
        if (intent.getExtras() != null){
            Logger.t(TAG).d(">>>"+intent.getExtras());
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_welcome;
    }

    @Override
    protected void initView() {

    }

    protected WelcomePresenter createWelcomePresenter(){
        return new WelcomePresenter();
    }



    private void navigateAfterDelay() {
        // The Handler is bound to the calling thread's looper, which is the main thread here. The
        // posted runnable is never cancelled, so it may still fire after the user has left.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash screen the user has already left moves on to nothing.
                if (isFinishing()) {
                    return;
                }
                // A saved token means the user can be logged in without the login screen
                if (!TextUtils.isEmpty(SharePreUtils.getToken(mAct))) {
                    ((WelcomePresenter) presenter).loginByToken();
                } else {
                    startActivity(new Intent(mAct, LoginAct.class));
                    finish();
                    // Called after finish, this turns off the enter and exit animations, so the
                    // splash is replaced without a visible transition.
                    overridePendingTransition(0, 0);
                }
            }
        }, 2000);
    }


    public void navigateToMain() {
        startActivity(new Intent(mAct, MainActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    public void clearTokenAndGoToLogin(String message) {
        // The token is reset to an empty string, so the next splash fails the isEmpty check and
        // goes straight to login.
        SharePreUtils.setToken(mAct, "");
        startActivity(new Intent(mAct, LoginAct.class));
        finish();
        overridePendingTransition(0, 0);
    }

    void onStoragePermissionGranted() {
        navigateAfterDelay();
    }

    void onStoragePermissionDenied() {
        Logger.t(TAG).d("拒绝获取权限");
        ToastUtils.showShort("没有获得存储的权限，无法为您进一步提供服务");
        finish();
    }

    /**
     * The dialog cannot be dismissed and has only a confirm button, so its only exit is
     * request.proceed, which shows the system prompt again.
     */
    void showStorageRationale(final PermissionRequest request) {
        Logger.t(TAG).d("说明");
        new CommonDialog(mAct).setTitle("请求权限说明").setMessage("为提供更好的服务\n需要您授权本地存储权限！").setConfirmButton("允许", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.proceed();
            }
        }).setDismissable(false).build().show();
    }

    void showPermissionSettingsDialog() {
        Logger.t(TAG).d("点击了不要再次询问获取权限");
        // The launch background is set again before the settings dialog appears. The dialog's only
        // button finishes the activity.
        getWindow().setBackgroundDrawableResource(R.drawable.launch);
        new CommonDialog(mAct).setTitle("请求权限说明").setMessage("您禁用了了本地存储权限无法为您提供服务\n" +
                "请到设置中开启应用存储权限").setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setDismissable(false).build().show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // WelcomePermissions ignores other request codes, so results from unrelated requests pass
        // through with no effect.
        WelcomePermissions.onStoragePermissionResult(this, requestCode, grantResults);
    }

}
