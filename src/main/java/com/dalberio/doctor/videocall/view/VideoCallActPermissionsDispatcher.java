/*
 * Runs a camera-and-microphone check before VideoCallAct's onCameraAudioPermGranted, and routes
 * the outcome to one of four callbacks on the activity. If both permissions are held, the granted
 * callback runs at once. Otherwise the activity may get a request object to show a rationale, or
 * the system request starts with code 1. The activity must pass its permission results to
 * onRequestPermissionsResult for the granted, denied or never-ask callbacks to fire.
 */
package com.dalberio.doctor.videocall.view;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class VideoCallActPermissionsDispatcher {
  private static final int REQUEST_ONCAMERAAUDIOPERMGRANTED = 1;

  private static final String[] PERMISSION_ONCAMERAAUDIOPERMGRANTED = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private VideoCallActPermissionsDispatcher() {
  }

  /**
   * The direct path needs both permissions; if either is missing, both are requested together.
   */
  static void onCameraAudioPermGrantedWithPermissionCheck(VideoCallAct target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERAAUDIOPERMGRANTED)) {
      target.onCameraAudioPermGranted();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERAAUDIOPERMGRANTED)) {
        target.onCameraAudioPermReason(new VideoCallActOnCameraAudioPermGrantedPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERAAUDIOPERMGRANTED, REQUEST_ONCAMERAAUDIOPERMGRANTED);
      }
    }
  }

  static void onRequestPermissionsResult(VideoCallAct target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONCAMERAAUDIOPERMGRANTED:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onCameraAudioPermGranted();
      } else {
        // After a refusal, a false rationale flag means the user chose not to be asked again, so
        // the never-ask callback runs instead of the denied one.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERAAUDIOPERMGRANTED)) {
          target.onCameraAudioPermNeverAsk();
        } else {
          target.onCameraAudioPermDenied();
        }
      }
      break;
      // Results with other request codes are ignored, so the activity can forward every result
      // here.
      default:
      break;
    }
  }

  private static final class VideoCallActOnCameraAudioPermGrantedPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a request kept by a rationale dialog does not keep the activity alive; once
     * the activity is collected, proceed and cancel do nothing.
     */
    private final WeakReference<VideoCallAct> weakTarget;

    private VideoCallActOnCameraAudioPermGrantedPermissionRequest(VideoCallAct target) {
      this.weakTarget = new WeakReference<VideoCallAct>(target);
    }

    @Override
    public void proceed() {
      VideoCallAct target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERAAUDIOPERMGRANTED, REQUEST_ONCAMERAAUDIOPERMGRANTED);
    }

    @Override
    public void cancel() {
      VideoCallAct target = weakTarget.get();
      if (target == null) return;
      target.onCameraAudioPermDenied();
    }
  }
}
