/*
 * Storage permission gate for WelcomeAct. requestStoragePermissionWithCheck calls the granted
 * callback at once if access is already held. Otherwise it shows a rationale with a
 * StoragePermissionRequest or the system prompt directly. WelcomeAct forwards each permission
 * result to onStoragePermissionResult. That method matches the request code and calls the granted
 * callback, the settings dialog after a never-ask denial, or the denial callback.
 */
package com.dalberio.doctor.ui.main.view;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Storage permission handling for WelcomeAct.
 */
final class WelcomePermissions {
    /**
     * Write and read access are requested together, and all of them must be granted for the check
     * to succeed.
     */
    private static final String[] REQUEST_STORAGE_PERMISSION = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * This code links the prompt to its result. A result with any other code is ignored by
     * onStoragePermissionResult.
     */
    private static final int REQUEST_STORAGE_PERMISSION_REQUEST_CODE = 3;

    static void requestStoragePermissionWithCheck(WelcomeAct target) {
        if (PermissionUtils.hasSelfPermissions(target, REQUEST_STORAGE_PERMISSION)) {
            target.onStoragePermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, REQUEST_STORAGE_PERMISSION)) {
            target.showStorageRationale(new StoragePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, REQUEST_STORAGE_PERMISSION, REQUEST_STORAGE_PERMISSION_REQUEST_CODE);
        }
    }

    static void onStoragePermissionResult(WelcomeAct target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStoragePermissionGranted();
                } else {
                    // No rationale after a denial means the user chose not to be asked again. The
                    // system prompt would no longer appear, so a dialog pointing to the settings
                    // is shown instead.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, REQUEST_STORAGE_PERMISSION)) {
                        target.showPermissionSettingsDialog();
                    } else {
                        target.onStoragePermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class StoragePermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep the splash activity in memory. Once it
         * has been collected, proceed and cancel do nothing.
         */
        private final WeakReference<WelcomeAct> weakTarget;

        private StoragePermissionRequest(WelcomeAct target) {
            this.weakTarget = new WeakReference<WelcomeAct>(target);
        }

        @Override
        public void proceed() {
            WelcomeAct target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, REQUEST_STORAGE_PERMISSION, REQUEST_STORAGE_PERMISSION_REQUEST_CODE);
        }

        @Override
        public void cancel() {
            WelcomeAct target = weakTarget.get();
            if (target == null) return;
            target.onStoragePermissionDenied();
        }
    }
}
