/*
 * Checks the welcome screen's answer to a denied storage request: both storage permissions are
 * marked as ones the system may still ask about, both are reported denied, and the activity must
 * show the storage toast and finish.
 */
package com.dalberio.doctor.ui.main.view;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActTest {

    @Test
    public void deniedStorageShowsToastAndCloses() {
        // Built first so its permission result handler can be called directly, here with request
        // code 3.
        WelcomeAct act = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        // a plain denial: the system may still ask again
        for (String permission : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}) {
            shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        act.onRequestPermissionsResult(3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("没有获得存储的权限，无法为您进一步提供服务", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }
}
