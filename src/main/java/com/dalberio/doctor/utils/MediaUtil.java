/*
 * Plays one voice clip at a time through a single, lazily created MediaPlayer and notifies one
 * EventListener when its clip ends or is stopped. play always calls stop first, so starting a new
 * clip notifies the previous listener. For that reason the listener for the new clip belongs after
 * play returns.
 */
package com.dalberio.doctor.utils;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音播放：同一时间只播一段，开始新的一段或停止时通知上一段的监听者
 */
public class MediaUtil {

    private static final MediaUtil instance = new MediaUtil();
    private MediaPlayer player;
    private EventListener eventListener;

    public static MediaUtil getInstance() {
        return instance;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void play(FileInputStream inputStream) {
        stop();
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        notifyStop();
                    }
                });
            }
            // reset puts the reused player back in the idle state, which setDataSource requires
            // after an earlier clip.
            player.reset();
            player.setDataSource(inputStream.getFD());
            player.prepare();
            player.start();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        notifyStop();
    }

    private void notifyStop() {
        if (eventListener != null) {
            eventListener.onStop();
            // Clearing the field makes each listener one-shot: a second stop or completion will
            // not call it again.
            eventListener = null;
        }
    }

    public interface EventListener {
        void onStop();
    }
}
