/*
 * Collects helpers for hashing, device and package info, unit and time formatting, input checks,
 * permissions and window styling. The only shared state is the last click time behind
 * isFastDoubleClick. The screen-size helpers accept a null Context and fall back to the
 * application instance.
 */
package com.dalberio.doctor.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.R;
import com.dalberio.doctor.utils.ufileUtils.UFileUtils;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class CommonUtils {

    /**
     * Shared by every caller, so a click on one view counts toward the double-click check of any
     * other.
     */
    private static long lastClickTime;

    public static String toMD5(String text) {
        try {
            // Failures return an empty string rather than throwing, so callers must treat "" as no
            // hash. Null text throws inside the try and also gives "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte as two hex digits, so -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getVerCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 here, like "" in getVerName, means the package info could not be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVerName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return (context == null ? AppController.getInstance() : context).getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return (context == null ? AppController.getInstance() : context).getResources().getDisplayMetrics().heightPixels;
    }

    public static String getRootDirPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/doctor/";
    }

    public static String getChatFileFromUcloud(String uuid) {
        return UFileUtils.CDN_ORIGINAL_SITE_PRIVATE + uuid;
    }

    public static String randomHexString(int len) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // Each step adds one of 16 hex digits, so the result has exactly len lower-case
            // characters. A len of 0 or less gives "".
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    public static String getGender(String gender) {
        // "1" and "2" map to the two gender labels. Any other value, including null, gives an
        // empty string.
        if ("1".equals(gender)) {
            return "男";
        }
        if ("2".equals(gender)) {
            return "女";
        }
        return "";
    }

    /**
     * @param millis a duration in milliseconds, shown as mm:ss
     */
    public static String formatTime(long millis) {
        // Minutes are not capped at 59: 125000 ms gives "02:05" and 3725000 ms gives "62:05".
        // Sub-second remainders are dropped.
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 6 to 16 letters or digits
     */
    public static boolean isPassword(String password) {
        // Null fails, anything with symbols or spaces fails, and so do lengths of 5 or 17.
        return password != null && password.matches("^[A-Za-z0-9]{6,16}$");
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // Only the process named after the package counts, and only IMPORTANCE_FOREGROUND returns
        // true.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * @return true on a Xiaomi device (Mi push channel)
     */
    public static boolean checkDevice(Context context) {
        // Only the manufacturer string decides; context is not read.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // Taps at t, t+300 and t+1000 ms give false (the first ever), true, false. The time is
        // updated even on a fast tap, so taps 400 ms apart keep returning true.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static boolean cameraIsCanUse() {
        // A granted permission is not enough: the camera is also opened and released. A camera
        // held elsewhere makes Camera.open throw, and this returns false.
        if (ContextCompat.checkSelfPermission(AppController.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            Camera camera = Camera.open();
            if (camera != null) {
                camera.release();
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isVoicePermission() {
        return ContextCompat.checkSelfPermission(AppController.getInstance(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void setTransparentTopBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // dark sets the light-status-bar flag, which draws dark icons, and other flags are
            // kept. Below API level M nothing changes.
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setViewShadow(View view, Context context) {
        ViewCompat.setElevation(view, dp2px(context, 3));
    }

    /**
     * The field's container shows the blue frame while the field has focus.
     */
    public static void changeEditBg(EditText editText, final ViewGroup container) {
        // This replaces any focus listener the field already had.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                container.setBackgroundResource(hasFocus ? R.drawable.bg_right_4dp_stroke_blue : R.drawable.bg_right_2dp_stroke_gray);
            }
        });
    }
}
