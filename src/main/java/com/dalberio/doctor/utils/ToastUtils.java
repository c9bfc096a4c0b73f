/*
 * Shows a short toast through the application context, so callers need no Activity.
 */
package com.dalberio.doctor.utils;

import android.widget.Toast;

import com.dalberio.doctor.AppController;

public class ToastUtils {

    public static void showShort(String msg) {
        Toast.makeText(AppController.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
