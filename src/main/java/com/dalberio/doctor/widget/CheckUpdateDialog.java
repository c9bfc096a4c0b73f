/*
 * Shows an update prompt whose button downloads an APK and hands it to the system installer.
 * Download callbacks are posted back to the UI thread: progress moves the bar, success resets and
 * closes the dialog and then starts the install, and failure brings the button back.
 * setForceUpdate blocks every dismiss path and makes a started install finish the host activity.
 * It relies on views bound in the constructor, so call it after construction.
 */
package com.dalberio.doctor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.R;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.DownloadUtil;

import java.io.File;

public class CheckUpdateDialog extends Dialog {

    private static final String TAG = CheckUpdateDialog.class.getSimpleName();

    private String apkName;
    private String downloadUrl;

    @BindView(R.id.fl_check)
    FrameLayout flCheck;
    @BindView(R.id.btn_update)
    Button btnUpdate;
    @BindView(R.id.img_close)
    ImageView imgClose;

    @BindView(R.id.progress_download_view)
    ProgressDownloadView progressDownloadView;

    private Activity activity;

    //是否强制更新
    private boolean forceUpdate = false;

    /**
     * Turns off back-key and outside-touch cancelling and hides the close icon in one step, so a
     * forced update leaves only the update button; passing false restores all three.
     */
    public void setForceUpdate(boolean isForceUpdate) {
        forceUpdate = isForceUpdate;
        setCancelable(!forceUpdate);
        setCanceledOnTouchOutside(!forceUpdate);
        setCloseVisible(!forceUpdate);
    }

    public CheckUpdateDialog(@NonNull Activity context, String downloadUrl, String apkName) {
        super(context,R.style.Dialog02);
        this.downloadUrl = downloadUrl;
        this.apkName = apkName;
        this.activity = context;
        initView();
    }


    private void initView() {
        setContentView(R.layout.dialog_check_update);
        ButterKnife.bind(this);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.x = CommonUtils.getScreenWidth(getContext())/2;
        layoutParams.y = 0;
        getWindow().setAttributes(layoutParams);

        // The listener runs before the URL check, so it is notified even when no download starts.
        btnUpdate.setOnClickListener((v)->{
            if (updateClickListener!=null){
                updateClickListener.onUpdateClick(v);
            }
            if (!TextUtils.isEmpty(downloadUrl)) {
                // The file name is the root path plus apkName plus ".apk"; for example, a root
                // path "/x/" and apkName "app" give "/x/app.apk".
                final String apkPath = CommonUtils.getRootDirPath() + apkName + ".apk";

                DownloadUtil.getInstance().download(downloadUrl, apkPath, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Progress is reset and the dialog closed before the install
                                // intent is sent, because under a forced update that step also
                                // finishes the activity.
                                resetProgress();
                                dismiss();
                                installApk(apkPath);
                            }
                        });

                    }

                    @Override
                    public void onDownloading(final int progress) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onDownloadFailed() {
                        // The update button comes back, so the user can try again. Posted, as a
                        // bad url fails at once, before the button is hidden below.
                        flCheck.post(new Runnable() {
                            @Override
                            public void run() {
                                resetProgress();
                                progressDownloadView.setVisibility(View.GONE);
                                flCheck.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            }
            flCheck.setVisibility(View.GONE);
            progressDownloadView.setVisibility(View.VISIBLE);
        });

        imgClose.setOnClickListener((view)->{
            dismiss();
        });
    }


    private void installApk(String filePath) {
        Logger.t(TAG).d("开始执行安装: " + filePath);
        File apkFile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            Logger.t(TAG).d("版本大于 N ，开始使用 fileProvider 进行安装");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri contentUri = FileProvider.getUriForFile(activity
                    , "com.dalberio.doctor.fileprovider"
                    , apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Logger.t(TAG).d("正常进行安装");
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
        // With a forced update the activity is finished as soon as the installer is launched, so
        // the app does not stay on this screen.
        if (forceUpdate) {
            activity.finish();
        }
    }

    /**
     * The int progress from onDownloading is widened to float here; the null check skips the
     * update if the view is not bound.
     */
    public void setProgress(float progress) {
        if (progressDownloadView != null) {
            progressDownloadView.setProgress(progress);
        }
    }

    public void setCloseVisible(boolean visible) {
        if (imgClose!=null){
            imgClose.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Unlike setProgress there is no null guard here, so this relies on the views bound in the
     * constructor.
     */
    public void resetProgress() {
        progressDownloadView.reset();
    }


    private OnUpdateClickListener updateClickListener;

    /**
     * Hook run on each update-button click, before any download starts.
     */
    public interface OnUpdateClickListener {
        void onUpdateClick(View view );
    }



}
