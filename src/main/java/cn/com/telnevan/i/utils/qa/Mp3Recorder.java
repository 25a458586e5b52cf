/*
 * Records microphone audio to a new AAC file in MPEG-4 form inside a fixed folder, one recording
 * at a time per object. startRecording ends any running recorder, builds and starts a new one, and
 * returns the file path. stopRecording stops and releases the recorder and may be called when
 * nothing is running.
 */
package cn.com.telnevan.i.utils.qa;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 答疑录音：在给定目录下录一段音频（AAC，.m4a），返回文件路径
 */
public class Mp3Recorder {

    private final String dirPath;
    private MediaRecorder recorder;

    public Mp3Recorder(String dirPath) {
        this.dirPath = dirPath;
    }

    public String startRecording() throws IOException {
        // Any previous recording is ended first, so this object never keeps two MediaRecorders at
        // once.
        stopRecording();
        File dir = new File(dirPath);
        if (!dir.exists()) dir.mkdirs();
        String path = new File(dir, System.currentTimeMillis() + ".m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder, output file, prepare,
        // start. Calling them out of order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        recorder.prepare();
        recorder.start();
        return path;
    }

    public void stopRecording() throws IOException {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音时间过短时 stop 会失败
        } finally {
            // release runs even when stop throws, and clearing the field turns later calls into
            // no-ops. If prepare or start failed earlier, the stop that fails on that recorder is
            // caught here as well.
            recorder.release();
            recorder = null;
        }
    }
}
