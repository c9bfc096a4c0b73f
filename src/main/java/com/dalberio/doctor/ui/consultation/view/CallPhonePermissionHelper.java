package com.dalberio.doctor.ui.consultation.view;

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

    static void callPhoneWithPermission(VideoConsultationFrg target, String bookId, String phone) {
        // Check permission status
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), callPhonePermissions)) {
            target.callPhone(bookId, phone);
        } else {
            // Stored before either branch, so a rationale's proceed or a later grant can use the
            // bookId and phone captured here. A new call overwrites any earlier pending request.
            pendingRequest = new CallPhonePermissionRequest(target, bookId, phone);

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
         * Holds the value passed as bookId to callPhoneWithPermission.
         */
        private final String bookId;
        private final String phone;

        private CallPhonePermissionRequest(VideoConsultationFrg target, String bookId, String phone) {
            this.frgRef = new WeakReference<>(target);
            this.bookId = bookId;
            this.phone = phone;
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
            frg.callPhone(bookId, phone);
        }
    }
}
