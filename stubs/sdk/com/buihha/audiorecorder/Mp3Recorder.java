// Stand-in for the Mp3Recorder library (the microphone): records silence as valid MPEG-1 Layer III frames (32 kbit/s, 44.1 kHz, mono).
package com.buihha.audiorecorder;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3Recorder {
    /** One frame: header FF FB 10 C0, then zeroed side info and main data (silence); 104 bytes, 1152 samples. */
    private static final byte[] FRAME = new byte[104];

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x10;
        FRAME[3] = (byte) 0xC0;
    }

    private final File mFile;
    private FileOutputStream mOut;
    private long mStartTime;

    public Mp3Recorder(File file) {
        mFile = file;
    }

    /** Creates the file. */
    public void startRecording() throws IOException {
        mOut = new FileOutputStream(mFile);
        mStartTime = SystemClock.elapsedRealtime();
    }

    /** Writes one frame per 1152 samples of the time recorded (at least one) and closes the file. */
    public void stopRecording() throws IOException {
        if (mOut == null) {
            return;
        }
        long frames = Math.max(1, (SystemClock.elapsedRealtime() - mStartTime) * 44100 / 1152 / 1000);
        try {
            for (long i = 0; i < frames; i++) {
                mOut.write(FRAME);
            }
        } finally {
            mOut.close();
            mOut = null;
        }
    }
}
