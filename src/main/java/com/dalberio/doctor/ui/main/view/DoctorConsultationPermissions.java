/*
 * Routes the camera and microphone permission request for DoctorConsultationAct to one of three
 * outcomes: the permissions are already held, a rationale is shown first, or the system prompt is
 * shown directly. requestCameraPermissionWithCheck starts the flow. The activity must pass its
 * permission result to onCameraPermissionResult, which turns that result into a granted, denied or
 * never-ask callback on the activity. A rationale is given a CameraPermissionRequest: its proceed
 * shows the system prompt, and its cancel reports a denial.
 */
package com.dalberio.doctor.ui.main.view;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Camera and microphone permission handling for DoctorConsultationAct.
 */
final class DoctorConsultationPermissions {
    /**
     * Both permissions are checked and requested as one group. The grant check requires every
     * entry to be granted, so holding only the camera still counts as not granted.
     */
    private static final String[] REQUEST_CAMERA_PERMISSION = new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };

    /**
     * onCameraPermissionResult handles only results that carry this code and ignores all others.
     */
    private static final int REQUEST_CAMERA_PERMISSION_REQUEST_CODE = 0;

    static void requestCameraPermissionWithCheck(DoctorConsultationAct target) {
        if (PermissionUtils.hasSelfPermissions(target, REQUEST_CAMERA_PERMISSION)) {
            target.onPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, REQUEST_CAMERA_PERMISSION)) {
            target.showRationale(new CameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, REQUEST_CAMERA_PERMISSION, REQUEST_CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    static void onCameraPermissionResult(DoctorConsultationAct target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPermissionGranted();
                } else {
                    // After a denial, no rationale means the user chose not to be asked again, so
                    // the activity is sent to its never-ask path instead of the ordinary denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, REQUEST_CAMERA_PERMISSION)) {
                        target.onPermissionNeverAsk();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class CameraPermissionRequest implements PermissionRequest {
        /**
         * A weak reference keeps a pending rationale from holding the activity in memory. Once the
         * activity is collected, proceed and cancel do nothing.
         */
        private final WeakReference<DoctorConsultationAct> weakTarget;

        private CameraPermissionRequest(DoctorConsultationAct target) {
            this.weakTarget = new WeakReference<DoctorConsultationAct>(target);
        }

        @Override
        public void proceed() {
            DoctorConsultationAct target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, REQUEST_CAMERA_PERMISSION, REQUEST_CAMERA_PERMISSION_REQUEST_CODE);
        }

        @Override
        public void cancel() {
            DoctorConsultationAct target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDenied();
        }
    }
}
