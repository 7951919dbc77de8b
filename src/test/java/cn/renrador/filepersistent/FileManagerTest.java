/*
 * Uploads a file and a byte array through FileManager to a QiniuUpServer started locally for each
 * test. It then checks both callbacks and the bytes the server stored. The manager reaches the
 * server through the zone the server reports, and both uploads share one token the server issues
 * for the notes bucket. Completions are awaited by polling the two Result objects while the main
 * looper runs.
 */
package cn.renrador.filepersistent;

import android.os.Looper;

import cn.renrador.stub.QiniuUpServer;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The SDK's OkHttp 3.2 finds its trust manager only in the JDK's TLS classes.
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    private QiniuUpServer server;

    /**
     * Keeps the last arguments passed to complete; info stays null until the upload ends, which
     * the wait loop uses as its signal.
     */
    static class Result extends UpLoadCallback {
        String key;
        ResponseInfo info;
        JSONObject response;

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            this.key = key;
            this.info = info;
            this.response = response;
        }
    }

    @Before
    public void startServer() throws Exception {
        // no upload statistics to Qiniu's log server
        com.qiniu.android.collect.Config.isUpload = false;
        // Started before each test and stopped after, so each test gets a fresh server.
        server = new QiniuUpServer("ak", "sk").start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void uploadsAFileAndBytesToTheServerOfTheZone() throws Exception {
        byte[] page = new byte[40 * 1024];
        // A fixed seed gives the same 40 KiB of content on every run.
        new Random(1).nextBytes(page);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(page);
        }
        FileManager manager = new FileManager.Builder().setZone(server.zone()).build();
        // One token for the notes bucket covers both uploads.
        String token = server.uploadToken("notes", 3600);

        Result fileResult = new Result();
        Result dataResult = new Result();
        manager.uploadFile(file, "n1/page.png", token, fileResult);
        manager.uploadData("hello".getBytes("UTF-8"), "n1/hello.txt", token, dataResult);
        // Waits at most 500 rounds of 10 ms, about five seconds, running the main looper each
        // round so completions posted there reach the Results.
        for (int i = 0; i < 500 && (fileResult.info == null || dataResult.info == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The ResponseInfo is the failure message; the file's key is read from the server's JSON
        // reply, and the data's key from the callback argument.
        assertTrue(String.valueOf(fileResult.info), fileResult.info.isOK());
        assertEquals("n1/page.png", fileResult.response.getString("key"));
        assertArrayEquals(page, server.file("notes", "n1/page.png"));
        assertTrue(String.valueOf(dataResult.info), dataResult.info.isOK());
        assertEquals("n1/hello.txt", dataResult.key);
        assertEquals("hello", new String(server.file("notes", "n1/hello.txt"), "UTF-8"));
    }
}
