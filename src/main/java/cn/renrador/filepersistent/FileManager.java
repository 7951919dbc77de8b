/*
 * Uploads a File or a byte array to Qiniu storage under a key with an upload token, through one
 * UploadManager. Builder holds the settings: 256 KB chunks, a 512 KB threshold, a 10-second
 * connect timeout, a 60-second response timeout, no recorder and zone0. build() passes these into
 * a Configuration. Because the constructor is private, build() is the only way to get an instance.
 * Each upload gives the callback to put as the completion handler, and also passes the callback's
 * own UploadOptions.
 */
package cn.renrador.filepersistent;

import android.support.annotation.NonNull;

import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

public class FileManager {

    private UploadManager uploadManager = null;

    private FileManager(Configuration config) {
        uploadManager = new UploadManager(config);

    }

    public void uploadFile(@NonNull File data, @NonNull String key, @NonNull String token, @NonNull UpLoadCallback callback) {
        uploadManager.put(data, key, token, callback, callback.getUploadOptions());
    }


    public void uploadData(@NonNull byte[] data, @NonNull String key, @NonNull String token, @NonNull UpLoadCallback callback) {
        uploadManager.put(data, key, token, callback, callback.getUploadOptions());
    }

    public static class Builder {
        /**
         * 256 * 1024 = 262,144 bytes, passed as chunkSize.
         */
        int chunkSize = 256 * 1024;
        /**
         * 512 * 1024 = 524,288 bytes, passed as putThreshhold.
         */
        int threshhold = 512 * 1024;
        /**
         * Seconds, passed as connectTimeout. responseTimeoutSec below goes to responseTimeout.
         */
        int timeOutSec = 10;
        int responseTimeoutSec = 60;
        Recorder recoder = null;
        // Where uploads go; setZone can name another upload server.
        Zone zone = Zone.zone0;

        //超时
        public Builder setTimeOut(int t) {
            // The setters here do no checking. Zero or negative values are stored and handed to
            // the configuration as given.
            this.timeOutSec=t;
            return this;
        }

        public Builder setResponseTimeout(int t) {
            this.responseTimeoutSec=t;
            return this;
        }


        /**
         * Each call builds a new Configuration from the current settings and a new FileManager
         * with its own UploadManager. Setters called after build() do not affect instances already
         * built.
         */
        public FileManager build() {
            Configuration config = new Configuration.Builder()
                    .chunkSize(chunkSize)
                    .putThreshhold(threshhold)
                    .connectTimeout(timeOutSec)
                    .responseTimeout(responseTimeoutSec)
                    .recorder(recoder)
                    .zone(zone)
                    .build();
            return new FileManager(config);
        }

        public int getChunkSize() {
            return chunkSize;
        }

        //分块大小
        public Builder setChunkSize(int size) {
            this.chunkSize = size;
            return this;
        }
        //门限值
        public int getThreshhold() {
            return threshhold;
        }
        //门限值
        public Builder setThreshhold(int t) {
            this.threshhold=t;
            return this;
        }

        public int getTimeOutSec() {
            return timeOutSec;
        }

        public int getResponseTimeoutSec() {
            return responseTimeoutSec;
        }
        //记录器
        public Recorder getRecoder() {
            return recoder;
        }
        //记录器
        public Builder setRecoder(Recorder r) {
            this.recoder=r;
            return this;
        }

        public Builder setZone(Zone z) {
            // A null zone is not rejected and is passed on to Configuration.Builder as is.
            this.zone = z;
            return this;
        }
    }
}
