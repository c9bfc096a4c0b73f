package com.dalberio.doctor.ui.consultation.view;

import android.content.Context;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Handles the CALL_PHONE request for VideoConsultationFrg. Request code 2 ties requestPermissions
 * here to onRequestPermissionsResult.
 */
final class CallPhonePermissionHelper {
    private static GrantableRequest pendingRequest;
    private static final String[] callPhonePermissions = new String[]{"android.permission.CALL_PHONE"};

    static void callPhoneWithPermission(VideoConsultationFrg target, String phone, String userSign) {
        // Check permission status
        if (PermissionUtils.hasSelfPermissions((Context) target.getActivity(), callPhonePermissions)) {
            target.callPhone(phone, userSign);
        } else {
            // Stored before either branch, so a rationale's proceed or a later grant can use the
            // phone and userSign captured here. A new call overwrites any earlier pending request.
            pendingRequest = new CallPhonePermissionRequest(target, phone, userSign);

            // Show the rationale first if needed, otherwise request the permission directly
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, callPhonePermissions)) {
                target.showRationaleForCall(pendingRequest);
            } else {
                target.requestPermissions(callPhonePermissions, 2);
            }
        }
    }

    static void onRequestPermissionsResult(VideoConsultationFrg target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, callPhonePermissions)) {
                    // permission denied and never ask again
                    target.onPermissionNeverAskAgain();
                } else {
                    // permission denied but can auth again
                    target.onPermissionDenied();
                }
                // Cleared after every result for code 2, granted or not, so a later result cannot
                // act on an old request.
                pendingRequest = null;
                break;
        }
    }

    private static final class CallPhonePermissionRequest implements GrantableRequest {

        /**
         * Held weakly so a pending request does not keep the fragment alive. Every callback
         * returns silently once the fragment is gone.
         */
        private final WeakReference<VideoConsultationFrg> frgRef;

        /**
         * Holds the value passed as phone to callPhoneWithPermission.
         */
        private final String userId;
        private final String userSign;

        private CallPhonePermissionRequest(VideoConsultationFrg target, String userId, String userSign) {
            this.frgRef = new WeakReference<>(target);
            this.userId = userId;
            this.userSign = userSign;
        }

        @Override
        public void proceed() {
            VideoConsultationFrg frg = frgRef.get();
            if (frg == null) return;
            frg.requestPermissions(callPhonePermissions, 2);
        }

        @Override
        public void cancel() {
            VideoConsultationFrg frg = frgRef.get();
            if (frg == null) return;
            frg.onPermissionDenied();
        }

        @Override
        public void grant() {
            VideoConsultationFrg frg = frgRef.get();
            if (frg == null) return;
            // the permission was granted
            frg.callPhone(userId, userSign);
        }
    }
}
