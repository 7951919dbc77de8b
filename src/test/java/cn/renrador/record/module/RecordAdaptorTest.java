/*
 * Checks the native recorder end to end: a 2×2 white RGB frame is converted to I420, written
 * twice, mixed with audio, and the output file is checked. Two appended frames read back as 0.2 s
 * of video, and 8820 bytes of audio leave a time difference of 0.1 s. The file then holds only the
 * raw frame bytes: 2 × 6 = 12. Once end() has run, appending returns -1.
 */
package cn.renrador.record.module;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecordAdaptorTest {

    static {
        // built from stubs/native by the pom
        System.loadLibrary("record");
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recordsFramesFromStartToEnd() throws Exception {
        File video = new File(tmp.getRoot(), "rec.yuv");
        RecordAdaptor recorder = new RecordAdaptor();
        recorder.setVideoFormat(2, 2, 10, 100000, 0);

        // one white RGB frame becomes an I420 frame: Y 235, U and V 128
        byte[] white = new byte[2 * 2 * 3];
        Arrays.fill(white, (byte) 255);
        byte[] yuv = recorder.rgb2yuv(white);
        // I420 keeps one Y byte per pixel and one U and one V byte per 2×2 block, so four pixels
        // give 4 + 1 + 1 = 6 bytes.
        assertArrayEquals(new byte[]{(byte) 235, (byte) 235, (byte) 235, (byte) 235, (byte) 128, (byte) 128}, yuv);

        assertEquals(0, recorder.start(video.getPath()));
        assertEquals(0, recorder.appendYUV(yuv));
        assertEquals(0, recorder.appendYUV(yuv));
        // This is 44100 * 2 / 10 = 8820 zero bytes. The next assertion counts them as 0.1 s behind
        // the 0.2 s of video.
        assertEquals(0, recorder.appendAudio(new byte[44100 * 2 / 10]));
        assertEquals(0.2f, recorder.getVideoTime(), 1e-6);
        assertEquals(0.1f, recorder.getTimeDifference(), 1e-6);
        assertEquals(0, recorder.end());

        assertEquals(2 * yuv.length, Files.size(video.toPath()));
        assertEquals(-1, recorder.appendYUV(yuv));
    }
}
