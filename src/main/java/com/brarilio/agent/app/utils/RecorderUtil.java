package com.brarilio.agent.app.utils;

import android.media.MediaRecorder;

import timber.log.Timber;

/**
 * Records one voice clip at a time into a new file in the cache dir. Failures are only logged;
 * a clip that did not start has length 0.
 */
public class RecorderUtil {

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long timeInterval;

    public void startRecording() {
        stopRecording();
        timeInterval = 0;
        filePath = FileUtil.getCacheFilePath("voice_" + System.currentTimeMillis() + ".aac");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            Timber.e(e, "start recording error");
            release();
        }
    }

    public void stopRecording() {
        if (recorder == null) return;
        try {
            recorder.stop();
            timeInterval = (System.currentTimeMillis() - startTime) / 1000;
        } catch (RuntimeException e) {
            Timber.e(e, "stop recording error");
        }
        release();
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * @return the last clip's length in whole seconds
     */
    public long getTimeInterval() {
        return timeInterval;
    }

    public String getFilePath() {
        return filePath;
    }
}
