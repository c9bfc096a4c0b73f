/*
 * Appends one time-stamped line per call to logs/smart.log under the app's files dir, opening the
 * file in append mode and closing it each time. The method is synchronized on the class, so lines
 * from concurrent threads do not interleave.
 */
package com.dalberio.doctor.utils.Log;

import com.dalberio.doctor.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends time-stamped lines to logs/smart.log in the app's files dir.
 */
public class ISmartLogger {

    public static synchronized void writeToDefaultFile(String msg) {
        // The message is dropped without any report if AppController has no instance yet.
        if (AppController.getInstance() == null) return;
        File dir = new File(AppController.getInstance().getFilesDir(), "logs");
        if (!dir.exists() && !dir.mkdirs()) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, "smart.log"), true), "UTF-8")) {
            w.write(time + " " + msg + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
