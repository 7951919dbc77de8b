/*
 * Base for upload listeners. One object serves as the completion, progress, cancellation and
 * network-ready handler. At construction it wraps itself into UploadOptions.
 */
package cn.renrador.filepersistent;

import com.qiniu.android.storage.NetReadyHandler;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

abstract public class UpLoadCallback implements UpCompletionHandler, UpProgressHandler, UpCancellationSignal, NetReadyHandler{

    private UploadOptions uploadOptions = null;

    public UpLoadCallback() {
        uploadOptions = new UploadOptions(null, null, false, this,this,this);
    }

    @Override
    public boolean isCancelled() {
        // Returning a fixed false means an upload is never cancelled unless a subclass overrides
        // this.
        return false;
    }

    @Override
    public void waitReady() {

    }

    @Override
    public void progress(String key, double percent) {

    }

    UploadOptions getUploadOptions() {
        return uploadOptions;
    }
}
