/*
 * Fetches the firmware server's latest-firmware answer for a pen, and for getLastFirmwareVersion
 * pulls the BLE version out of it. getLastFirmwareVersionByRequest builds the URL from the saved
 * server setting and the pen's device version. It runs download on the IO scheduler and turns any
 * failure into "". getLastFirmwareVersion parses that text with Gson. download itself is a
 * blocking helper that reads the whole body into memory.
 */
package cn.renrador.app.module.device;

import android.content.Context;
import android.preference.PreferenceManager;

import cn.renrador.app.R;
import cn.renrador.app.utils.Utils;
import cn.renrador.pen.model.RobotDevice;
import cn.renrador.utils.log.CLog;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Asks the firmware server (its address is the "firmware_server" setting) for a pen type's latest
 * firmware. Answers arrive on the main thread; a failed request gives "".
 */
public class DeviceRepository implements DeviceManageContract.Repository {
    public static final String KEY_FIRMWARE_SERVER = "firmware_server";

    public static String getFirmwareServer(Context context) {
        // Falls back to the built-in firmware_server string when no value has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_FIRMWARE_SERVER, context.getString(R.string.firmware_server));
    }

    @Override
    public Observable<String> getLastFirmwareVersion(RobotDevice device) {
        return getLastFirmwareVersionByRequest(device).map(new Func1<String, String>() {
            @Override
            public String call(String json) {
                // Gson yields null for the empty failure answer, which the null check turns back
                // into ""; this map runs after observeOn, so on the main thread, and a parse error
                // here is not caught by onErrorReturn.
                FirmwareUpdate update = new Gson().fromJson(json, FirmwareUpdate.class);
                return update == null || update.data == null ? "" : update.data.getBle_version();
            }
        });
    }

    @Override
    public Observable<String> getLastFirmwareVersionByRequest(RobotDevice device) {
        // No separator is added, so the server setting must end with a slash to form a valid path.
        final String url = getFirmwareServer(Utils.getContext()) + "firmware/latest?type=" + device.getDeviceVersion();
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return new String(download(url, null), "UTF-8");
            }
        }).onErrorReturn(new Func1<Throwable, String>() {
            @Override
            public String call(Throwable e) {
                CLog.e(e.getMessage());
                return "";
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Reports the bytes read so far and the whole length (-1 if unknown). */
    public interface OnProgress {
        void onProgress(int read, int total);
    }

    /** Reads a URL's body; anything but HTTP 200 throws. */
    public static byte[] download(String url, OnProgress progress) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read timeouts are ten seconds each.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode() + " " + url);
            }
            // getContentLength is -1 when the server sends no length, and that -1 is passed on as
            // total.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                // read is the running byte count, for example 4096 and then 8192 when full buffers
                // arrive.
                if (progress != null) progress.onProgress(out.size(), total);
            }
            return out.toByteArray();
        } finally {
            // The connection is closed whether the body was read or an exception was thrown.
            conn.disconnect();
        }
    }
}
