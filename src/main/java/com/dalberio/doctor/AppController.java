/*
 * Application subclass that sets up the process once at start-up. It records itself in a static
 * field so getInstance can hand out the app context, installs the Android log adapter, initialises
 * TXHelper with this context, and registers the push message and notification-tap handlers with
 * the Umeng PushAgent. getGson returns one Gson built when the class loads.
 */
package com.dalberio.doctor;

import android.app.Application;

import com.dalberio.doctor.notify.MessageHandler;
import com.dalberio.doctor.notify.NotificationClickHandler;
import com.dalberio.doctor.videocall.presenter.TXHelper;
import com.google.gson.Gson;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.message.PushAgent;

/**
 * The process singleton: the app context and the one Gson, plus the app-wide set-up.
 */
public class AppController extends Application {

    /**
     * Stays null until onCreate runs, so getInstance returns null if called before the Application
     * exists.
     */
    private static AppController instance;
    private static final Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the remaining set-up, so getInstance already returns this object while
        // the later steps run.
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        TXHelper.initApp(this);
        // Umeng push: the app's message and notification-tap handlers
        PushAgent.getInstance(this).setMessageHandler(new MessageHandler());
        PushAgent.getInstance(this).setNotificationClickHandler(new NotificationClickHandler());
    }

    public static AppController getInstance() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }
}
