/*
 * Launches the app from WelcomeAct under Robolectric against the local BackendServer, then follows
 * every activity start until no more come. It prints the reached activity's class and visible
 * texts, saves a screenshot to target/start.png and asserts that the login screen was reached.
 * follow and texts are public so other tests can reuse them.
 */
package com.dalberio.doctor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalberio.doctor.ui.login.view.LoginAct;
import com.dalberio.doctor.ui.main.view.WelcomeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the backend stand-in on 127.0.0.1, the Application and the launcher
 * activity started as Android would, the main looper run until the screen settles; prints the
 * activity reached and its texts and saves target/start.png. Also the launch test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void launchGoesToLoginScreen() throws Exception {
        // Started first so that every request the app makes, from WelcomeAct onward, goes to the
        // local server.
        TestServer.get();
        // Storage permissions are granted before launch, so permission checks made during launch
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity reached = follow(Robolectric.buildActivity(WelcomeAct.class).setup().get());
        System.out.println("Activity reached: " + reached.getClass().getName());
        System.out.println("Texts: " + texts(reached.getWindow().getDecorView()));
        System.out.println("Screenshot: " + screenshot(reached, new File("target/start.png")));
        assertTrue(reached instanceof LoginAct);
    }

    /** Runs the main looper and starts each activity the app asks for, until none is asked for. */
    public static Activity follow(Activity current) throws Exception {
        // quiet counts 100ms looper steps without a new activity start, and any start resets it to
        // 0. The loop therefore ends only after 60 quiet steps, 6 s of looper time, and returns
        // the activity started last. The 20ms real sleep gives background threads time to post
        // their results to the looper.
        for (int quiet = 0; quiet < 60; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(current).getNextStartedActivity();
            // Only intents that name a component are followed. Each new activity is built with its
            // intent and fully set up, and later starts are read from it.
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = Robolectric.buildActivity(type, next).setup().get();
                quiet = 0;
            }
        }
        return current;
    }

    /** The visible, non-empty texts under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that isn't VISIBLE hides its whole subtree, so its children are not searched.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null) {
                out.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static String screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is drawn at its laid-out size, and the native graphics mode makes the
        // drawn pixels real, so the PNG shows the screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
