/*
 * CALL_PHONE permission gate for WorkbenchFrg. callPhoneWithCheck calls callPhone directly if the
 * permission is held. Otherwise it stores a CallPhonePermissionRequest with the booking id and
 * number in a static field, then shows a rationale or the system prompt. The fragment forwards the
 * result to onCallPhonePermissionResult. For this request code, that method grants the pending
 * request on success, maps a denial to never-ask or denied, and then clears the pending field. The
 * field is shared across the process, so a second check before the first result replaces the
 * earlier request.
 */
package com.dalberio.doctor.ui.main.view;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Phone call permission handling for WorkbenchFrg.
 */
final class WorkbenchPermissions {
    private static final String[] REQUEST_CALL_PHONE_PERMISSION = new String[] {
            Manifest.permission.CALL_PHONE };

    private static final int REQUEST_CALL_PHONE_PERMISSION_REQUEST_CODE = 4;

    // Held until the permission result arrives so the call can go on with its arguments
    private static GrantableRequest PENDING_CALL_PHONE_PERMISSION_REQUEST;

    static void callPhoneWithCheck(WorkbenchFrg target, String bookId, String custPhone) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), REQUEST_CALL_PHONE_PERMISSION)) {
            target.callPhone(bookId, custPhone);
        } else {
            // The request is stored before branching, so both the rationale path and the direct
            // prompt leave a pending request behind for the result to complete.
            PENDING_CALL_PHONE_PERMISSION_REQUEST = new CallPhonePermissionRequest(target, bookId, custPhone);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, REQUEST_CALL_PHONE_PERMISSION)) {
                target.showCallPhoneRationale(PENDING_CALL_PHONE_PERMISSION_REQUEST);
            } else {
                // The fragment's own requestPermissions is used, so the result comes back to
                // WorkbenchFrg.onRequestPermissionsResult.
                target.requestPermissions(REQUEST_CALL_PHONE_PERMISSION, REQUEST_CALL_PHONE_PERMISSION_REQUEST_CODE);
            }
        }
    }

    static void onCallPhonePermissionResult(WorkbenchFrg target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHONE_PERMISSION_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The field may already be null, for example after it was cleared by an
                    // earlier result. In that case a grant has nothing to run.
                    if (PENDING_CALL_PHONE_PERMISSION_REQUEST != null) {
                        PENDING_CALL_PHONE_PERMISSION_REQUEST.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, REQUEST_CALL_PHONE_PERMISSION)) {
                        target.onCallPhoneNeverAskAgain();
                    } else {
                        target.onCallPhonePermissionDenied();
                    }
                }
                // Cleared after every result for this code, so a stale booking id and number are
                // not reused by a later grant.
                PENDING_CALL_PHONE_PERMISSION_REQUEST = null;
                break;
            default:
                break;
        }
    }

    private static final class CallPhonePermissionRequest implements GrantableRequest {
        /**
         * A weak reference keeps the stored request from holding the fragment in memory. Once the
         * fragment is gone, each callback does nothing.
         */
        private final WeakReference<WorkbenchFrg> weakTarget;

        /**
         * The booking id and number are saved at check time so grant can call the fragment with
         * them later.
         */
        private final String bookId, custPhone;

        private CallPhonePermissionRequest(WorkbenchFrg target, String bookId, String custPhone) {
            this.weakTarget = new WeakReference<>(target);
            this.bookId = bookId;
            this.custPhone = custPhone;
        }

        @Override
        public void proceed() {
            WorkbenchFrg target = weakTarget.get();
            if (target == null) return;
            // Shows the system prompt again with the same code. The pending field stays set until
            // the result arrives.
            target.requestPermissions(REQUEST_CALL_PHONE_PERMISSION, REQUEST_CALL_PHONE_PERMISSION_REQUEST_CODE);
        }

        @Override
        public void cancel() {
            WorkbenchFrg target = weakTarget.get();
            if (target == null) return;
            // Declining the rationale reports a denial but leaves the static field set. The next
            // check or result overwrites or clears it.
            target.onCallPhonePermissionDenied();
        }

        @Override
        public void grant() {
            WorkbenchFrg target = weakTarget.get();
            if (target == null) return;
            target.callPhone(bookId, custPhone);
        }
    }
}
