/*
 * Records microphone audio as AMR-NB into a fresh temp file from FileUtil, one recording per
 * instance at a time. startRecording stops any recording that is still running. stopRecording
 * stops and releases the recorder and fixes the duration, after which getFilePath and
 * getTimeInterval describe that recording.
 */
package com.dalberio.doctor.utils;

import android.media.MediaRecorder;

import com.dalberio.doctor.utils.file.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录音：录到临时 amr 文件，停止后给出时长（秒）和文件路径
 */
public class RecorderUtil {

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long timeInterval;

    public void startRecording() {
        stopRecording();
        File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        // Without a temp file nothing is recorded and recorder stays null, so a later
        // stopRecording does nothing.
        if (file == null) {
            return;
        }
        filePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: audio source, output format, encoder, output
            // file, then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            timeInterval = 0;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Clearing recorder after a failed start keeps stopRecording from calling stop on a
            // recorder that never ran.
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Safe to call again: only a running recording is stopped and timed.
     */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopping right after start throws; the clip is then too short anyway
        }
        recorder.release();
        recorder = null;
        // Whole seconds, truncated: 2999 ms gives 2.
        timeInterval = (System.currentTimeMillis() - startTime) / 1000;
    }

    /**
     * 录音时长（秒）
     */
    public long getTimeInterval() {
        return timeInterval;
    }

    public String getFilePath() {
        return filePath;
    }
}
