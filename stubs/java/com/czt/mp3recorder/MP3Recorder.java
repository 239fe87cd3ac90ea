package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the MP3 recorder library (com.czt.mp3recorder), which no registry serves: the
 * microphone is a device and is not rebuilt. start() opens the output file (an IOException if it
 * can't be written) and stop() fills it with silent MPEG-1 Layer III frames, 128 kbit/s 44.1 kHz
 * mono, as many as the time between start and stop takes, at least one.
 */
public class MP3Recorder {
    /** 144 * 128000 / 44100 bytes, no padding; an all-zero body is a silent frame. */
    private static final int FRAME_SIZE = 417;
    /** 1152 samples at 44.1 kHz. */
    private static final double FRAME_MS = 1152 * 1000.0 / 44100;
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC0};
    private final File file;
    private FileOutputStream out;
    private long startTime;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        out = new FileOutputStream(file);
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        if (out == null) {
            return;
        }
        int frames = Math.max(1, (int) ((System.currentTimeMillis() - startTime) / FRAME_MS));
        byte[] frame = new byte[FRAME_SIZE];
        System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
        try {
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
    }
}
