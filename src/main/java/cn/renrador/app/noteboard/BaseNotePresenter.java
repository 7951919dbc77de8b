/*
 * Answers the board screen's questions about the pen by asking the view for the bound remote pen
 * service and querying its connected device; a missing service or a RemoteException counts as no
 * pen. The pen type falls back to TOUCH when nothing is connected, and the last connected pen
 * comes from the local pen service given at construction. checkIntentInsertPhoto reads extras from
 * the activity's intent, strips them, and puts either a picture (copied to a file first when it
 * comes only as a Uri) or a list of pages on the view's white board.
 */
package cn.renrador.app.noteboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;

import cn.renrador.app.R;
import cn.renrador.app.base.BaseActivityPresenter;
import cn.renrador.app.config.CacheConfig;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.IRemoteRobotService;
import cn.renrador.pen.RenraDorService;
import cn.renrador.pen.model.RobotDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The board screen's presenter: the pen connection and its type, and the files handed to the
 * screen on its intent (a picture, or the page images of a downloaded document).
 */
public class BaseNotePresenter extends BaseActivityPresenter implements BaseNoteContract.Presenter {
    /**
     * Boolean extra that marks the intent as carrying a picture; its path is under KEY_IMAGE_URL
     * or, failing that, in the intent's data Uri.
     */
    private static final String KEY_SELECT_PICTURE = "KEY_SELECT_PICTURE";
    private static final String KEY_IMAGE_URL = "IMAGE_URL";
    /**
     * String-list extra that holds the page image paths of a downloaded document.
     */
    private static final String KEY_SELECT_DOWN_FILE = "KEY_SELECT_DOWN_FILE";

    private BaseNoteContract.View iView;
    private RenraDorService renraDorService;
    /**
     * Set only around the insertPages call, so it reads true while the board takes in pages and
     * false otherwise; init also resets it.
     */
    private boolean isDownLoadUrl;

    public BaseNotePresenter(BaseNoteContract.View view, RenraDorService renraDorService) {
        this.iView = view;
        this.renraDorService = renraDorService;
    }

    @Override
    public void init() {
        isDownLoadUrl = false;
    }

    /**
     * Null when the service is not bound yet, when it reports no device, or when the remote call
     * fails.
     */
    private RobotDevice getConnectedDevice() {
        IRemoteRobotService service = iView.getPenService();
        try {
            return service != null ? service.getConnectedDevice() : null;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public DeviceType checkDeviceConn(boolean autoConn) {
        IRemoteRobotService service = iView.getPenService();
        // Returning null rather than TOUCH tells the caller the pen state is unknown because the
        // service is not bound yet.
        if (service == null) {
            return null;
        }
        RobotDevice device = getConnectedDevice();
        // The icon is set before any reconnect, so it shows the state seen now; a reconnect
        // started below does not change it in this call.
        iView.onChangeDeviceConnStatus(device != null ? R.mipmap.icon_connect : R.mipmap.icon_dis_connected);
        if (device == null && autoConn) {
            // Reconnects by the stored address of the last pen; this call still returns TOUCH,
            // because device stays null.
            RobotDevice last = renraDorService.getLastConnectDevice();
            if (last != null) {
                try {
                    service.connectDevice(last.getAddress());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return device != null ? DeviceType.toDeviceType(device.getDeviceVersion()) : DeviceType.TOUCH;
    }

    @Override
    public boolean isConnectDevice() {
        return getConnectedDevice() != null;
    }

    @Override
    public DeviceType getCurrDeviceType() {
        RobotDevice device = getConnectedDevice();
        return device != null ? DeviceType.toDeviceType(device.getDeviceVersion()) : DeviceType.TOUCH;
    }

    @Override
    public DeviceType getLastDeviceType() {
        RobotDevice last = renraDorService.getLastConnectDevice();
        return last != null ? DeviceType.toDeviceType(last.getDeviceVersion()) : DeviceType.TOUCH;
    }

    @Override
    public boolean isDownLoadUrl() {
        return isDownLoadUrl;
    }

    @Override
    public void disconnectDevice() {
        IRemoteRobotService service = iView.getPenService();
        try {
            if (service != null) {
                service.disconnectDevice();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each handed-in file is taken off the intent first, so it goes on the board once.
     */
    @Override
    public void checkIntentInsertPhoto(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent.getBooleanExtra(KEY_SELECT_PICTURE, false)) {
            String path = intent.getStringExtra(KEY_IMAGE_URL);
            Uri uri = intent.getData();
            intent.removeExtra(KEY_SELECT_PICTURE);
            intent.removeExtra(KEY_IMAGE_URL);
            intent.setData(null);
            // A path extra wins over the Uri; only a picture given solely by Uri is copied to a
            // file.
            if (path == null && uri != null) {
                path = copyToFile(activity, uri);
            }
            // allowInsertPhoto is asked only when there is a path, so a failed copy triggers no
            // limit message.
            if (path != null && iView.allowInsertPhoto()) {
                iView.getWhiteBoardView().insertPhoto(path);
            }
        }
        // Checked even after a picture was handled, so one intent can carry both.
        ArrayList<String> pages = intent.getStringArrayListExtra(KEY_SELECT_DOWN_FILE);
        if (pages != null) {
            intent.removeExtra(KEY_SELECT_DOWN_FILE);
            isDownLoadUrl = true;
            iView.getWhiteBoardView().insertPages(pages);
            isDownLoadUrl = false;
        }
    }

    /** A picture given by Uri is kept as a file of its own in the photo folder. */
    private String copyToFile(Activity activity, Uri uri) {
        // Named by the current time in milliseconds, with a .jpg suffix whatever the source
        // format.
        File file = new File(CacheConfig.Dir.DIR_NAME_PHOTO, System.currentTimeMillis() + ".jpg");
        // The mkdirs result is ignored; a folder that cannot be made shows up as a
        // FileOutputStream failure below and gives null.
        file.getParentFile().mkdirs();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns no more bytes.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
