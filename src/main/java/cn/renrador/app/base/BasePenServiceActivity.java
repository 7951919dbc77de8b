/*
 * Base activity that binds to the pen service once both storage permissions are granted. It turns
 * the service's remote callbacks into calls on the activity's own OnUiCallback methods, which are
 * empty here for subclasses to override. On each resume it either binds or asks for the
 * permissions; a denial shows a toast and finishes the activity. When the service connects, the
 * binder is wrapped as IRemoteRobotService, and a single RenraDorServiceCallback is registered
 * with it and linked to its death; onDestroy leaves sync or OTA mode, unregisters and unlinks that
 * callback, then unbinds.
 */
package cn.renrador.app.base;

import android.Manifest;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import cn.renrador.app.utils.PPWriteToast;
import cn.renrador.app.utils.PreferencesUtil;
import cn.renrador.app.utils.Utils;
import cn.renrador.model.db.DaoSession;
import cn.renrador.pen.IRemoteRobotService;
import cn.renrador.pen.IRemoteRobotServiceCallback;
import cn.renrador.pen.RenraDorService;
import cn.renrador.pen.RenraDorServiceImpl;
import cn.renrador.pen.callback.OnUiCallback;
import cn.renrador.pen.pool.RunnableMessage;
import cn.renrador.pen.service.RobotRemoteService;
import cn.renrador.pen.utils.BytesHelper;
import cn.renrador.utils.log.CLog;
import cn.renrador.views.module.NoteManageModule;

import javax.inject.Inject;

public abstract class BasePenServiceActivity extends BaseActivity implements ServiceConnection, OnUiCallback {
    /**
     * Request code 0 asks for exactly these two permissions in this order;
     * onRequestPermissionsResult checks grantResults[0] and grantResults[1] against it.
     */
    private final String[] requiredPermissons = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Read when bindRenraDorService builds NoteManageModule, so it must be injected before the
     * first bind.
     */
    @Inject
    DaoSession daoSession;

    /**
     * A new module is built on every bind, so a reference kept by a subclass across resumes may
     * point to an older one.
     */
    public NoteManageModule mNoteManageModule;
    private RenraDorService renraDorService;
    private RenraDorServiceCallback penServiceCallback;
    /**
     * Null until onServiceConnected; while it is still null, onDestroy skips the remote teardown
     * and only unbinds.
     */
    protected IRemoteRobotService robotServiceBinder;
    /**
     * Created on the thread that builds the activity; bindRenraDorService uses it to repeat the
     * bind call after the current message.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning to the screen binds again; if only one permission
        // is granted, both are requested again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            bindRenraDorService();
        } else {
            ActivityCompat.requestPermissions(this, requiredPermissons, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CLog.d("time",System.currentTimeMillis());
        // Binding needs both results granted; a shorter array, such as the empty one returned when
        // the request is interrupted, counts as a denial and closes the activity.
        if (requestCode == 0 && grantResults.length > 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            bindRenraDorService();
        } else {
            PPWriteToast.show("请在手机权限管理中授权,否则我无法正常工作!", Toast.LENGTH_SHORT);
            this.finish();
        }
    }


    public void bindRenraDorService() {
        // The callback must exist before binding, because onServiceConnected registers it. It is
        // made once, so a rebind on a later resume or after binderDied keeps the one that
        // onDestroy unregisters.
        if (penServiceCallback == null) {
            penServiceCallback = new RenraDorServiceCallback(this);
        }

        // A new service wrapper replaces the previous one on each call, and onDestroy unbinds only
        // the latest one.
        renraDorService = new RenraDorServiceImpl(this);
        mNoteManageModule = new NoteManageModule(Utils.getContext(), daoSession);
        renraDorService.bindRenraDorService(this, this);
        if (renraDorService != null) {
            // The same bind is posted to run after the current main-thread message; any exception
            // from that later call is printed, not thrown.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        renraDorService.bindRenraDorService(BasePenServiceActivity.this, BasePenServiceActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface wraps the raw binder; for a service in another process this gives a proxy
        // whose calls can throw RemoteException.
        robotServiceBinder = IRemoteRobotService.Stub.asInterface(service);
        try {
            // If registration throws, linkToDeath is skipped and onServiceConnectError gets the
            // message; robotServiceBinder stays set in either case.
            robotServiceBinder.registCallback(penServiceCallback);
            service.linkToDeath(penServiceCallback, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
            onServiceConnectError(e.getMessage());
        }
    }


    /**
     * Does nothing; only binderDied on the linked callback rebinds after the service dies.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Hook for subclasses, called only from onServiceConnected when registering or linking throws
     * RemoteException.
     */
    public void onServiceConnectError(String msg) {

    }

    /**
     * Binder calls arrive off the main thread. Each one is posted to a handler on the main thread.
     */
    static class RenraDorServiceCallback extends IRemoteRobotServiceCallback.Stub implements IBinder.DeathRecipient {
        /**
         * Receives every forwarded event; the posts below run those calls on the main thread.
         */
        private OnUiCallback uiCallback;
        private Handler handler;

        public RenraDorServiceCallback(OnUiCallback uiCallback) {
            this.uiCallback = uiCallback;
            // Uses the main looper explicitly, so posts land on the UI thread whichever thread
            // builds this callback.
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void onRemoteStateChanged(final int state, final String addr) {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // State changes with a null or empty address are dropped; the check runs
                        // on the main thread, after the post.
                        if(!TextUtils.isEmpty(addr))
                            uiCallback.onStateChanged(state, addr);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRemoteOffLineNoteHeadReceived(final String json) {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.onOffLineNoteHeadReceived(json);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRemoteSyncProgress(final String key, final int total, final int progress) {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.onSyncProgress(key, total, progress);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onRemoteOffLineNoteSyncFinished(final String key, final byte[] bytes) {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.onOffLineNoteSyncFinished(key, bytes);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onRemotePenServiceError(final String msg) throws RemoteException {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.onPenServiceError(msg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onRemotePenPositionChanged(int type, int x, int y, int pressure, byte historyCount) {
            try {
                // Pen positions do not go through this class's handler; they are packed with the
                // callback into a RunnableMessage and sent to its own target, and a failure is
                // logged as well as printed.
                RunnableMessage.obtain(type, x, y, pressure, historyCount, uiCallback).sendToTarget();
            } catch (Exception e) {
                CLog.e(e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onRemoteRobotKeyEvent(final int keyCode) {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.onRobotKeyEvent(keyCode);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageInfo(final int number, final int category) throws RemoteException {

            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.onPageInfo(number, category);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageNumberAndCategory(final int pageNumber, final int category) throws
                RemoteException {

            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.onPageNumberAndCategory(pageNumber, category);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPageNumberOnly(final long pageNumber) throws RemoteException {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The long page number is cast to int, which keeps only its low 32 bits;
                        // for example, 4294967301 (2^32 + 5) becomes 5.
                        uiCallback.onPageNumberOnly((int) pageNumber);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Empty: these password and reporting callbacks arrive from the service but are not
         * forwarded to the activity.
         */
        @Override
        public void onSetSyncPassWordWithOldPassWord(int pen) throws RemoteException {

        }

        @Override
        public void onOpneReportedData(int pwn) throws RemoteException {

        }

        @Override
        public void onCloseReportedData(int pen) throws RemoteException {

        }

        @Override
        public void onCleanDeviceDataWithType(final int code) throws RemoteException {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.cleanDeviceDataWithTypeCallBack(code);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartSyncNoteWithPassWord(int pen) throws RemoteException {

        }

        @Override
        public void onSleeptimeCallBack(final int minute) throws RemoteException {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.requetSleepTimeCallBack(minute);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onMemorySizeCallBack(final int size) throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    uiCallback.requetMemorySizeCallBack(size);
                }
            });
        }

        @Override
        public void onRemoteUpdateFirmwareProgress(final int progress, final int total, final String infor) {

            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.onUpdateFirmwareProgress(progress, total, infor);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onRemoteUpdateFirmwareFinished() {

            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.onUpdateFirmwareFinished();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onSupportPenPressureCheck(final boolean flag) throws RemoteException {

            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.onSupportPenPressureCheck(flag);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void checkPenPressusering() throws RemoteException {

            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.onCheckPressurePen();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void checkPenPressureFinish(final byte[] pen) throws RemoteException {

            if (handler != null) {
                // The helper is built on the binder thread and used inside the post; only the
                // fourth byte, pen[3], is converted and passed on, so the array needs at least
                // four bytes.
                final BytesHelper bytesHelper = new BytesHelper();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.onCheckPressureFinish(bytesHelper.bytesToInteger(pen[3]));
                    }
                });

            } else {
                uiCallback.onCheckPressureFinish(2);
            }
        }

        @Override
        public void onRequestModuleVersion(final byte[] data) throws RemoteException {

            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.onCheckModuleUpdateFinish(data);
                    }
                });

            } else {
                uiCallback.onCheckModuleUpdateFinish(data);
            }
        }

        /**
         * Module update progress is not forwarded; only the finish event reaches the UI.
         */
        @Override
        public void onRemoteUpdateModuleProgress(int p, int t, String info) throws RemoteException {

        }

        @Override
        public void onRemoteUpdateModuleFinished() throws RemoteException {

            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiCallback.onUpdateModuleFinished();
                    }
                });
            }
        }

        @Override
        public void binderDied() {
            // The cast holds because bindRenraDorService builds this callback with the activity
            // itself. Any exception here is only printed.
            try {
                ((BasePenServiceActivity) uiCallback).
                        bindRenraDorService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Remote teardown runs only when a connection was made; without a binder, only the unbind
        // below runs.
        if (robotServiceBinder != null) {
            try {
                // The service is taken out of sync or OTA mode before the callback is removed; any
                // other mode needs no exit call.
                byte model = robotServiceBinder.getCurrentMode();
                if (model == RobotRemoteService.MODE_SYNC) {
                    robotServiceBinder.exitSyncMode();
                } else if (model == RobotRemoteService.MODE_OTA) {
                    robotServiceBinder.exitOTA();
                }
                robotServiceBinder.unRegistCallback(penServiceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Unlinking has its own try, so it still runs when the remote calls above fail;
            // catching every Exception also covers unlinkToDeath throwing when no link was made.
            try {
                robotServiceBinder.asBinder().unlinkToDeath(penServiceCallback, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Unbinds only after the remote cleanup, which needs the connection to still be open.
        if (renraDorService != null) {
            renraDorService.unBindRenraDorService(this, this);
        }
    }

    /**
     * These OnUiCallback methods are empty defaults; a subclass overrides only the ones it needs.
     */
    @Override
    public void onPenPositionChanged(int type, int x, int y, int pressure, byte state) {

    }

    @Override
    public void onOffLineNoteHeadReceived(String json) {

    }

    @Override
    public void onSyncProgress(String key, int total, int progress) {

    }

    @Override
    public void onOffLineNoteSyncFinished(String json, byte[] bytes) {

    }

    @Override
    public void onRobotKeyEvent(int keyCode) {

    }

    @Override
    public void onPageInfo(int number, int category) {

    }

    @Override
    public void onPageNumberAndCategory(int pageNumber, int category) {
        // Only positive values are saved; for example, page 3 with category 1 is stored, while
        // page 0 or category 0 leaves the saved values unchanged. A subclass that overrides this
        // loses the saving unless it calls super.
        if (pageNumber > 0 && category > 0) {
            PreferencesUtil.savePage(pageNumber);
            PreferencesUtil.saveCategory(category);
        }
    }

    @Override
    public void onUpdateFirmwareProgress(int progress, int total, String info) {

    }

    @Override
    public void onUpdateFirmwareFinished() {

    }

    @Override
    public void onCheckModuleUpdate() {

    }

    @Override
    public void onCheckModuleUpdateFinish(byte[] data) {

    }


    @Override
    public void onCheckPressureing() {

    }

    @Override
    public void onStateChanged(int state, String name) {

    }

    @Override
    public void onPenServiceError(String msg) {

    }

    @Override
    public void onPageNumberOnly(int pageNumber) {

    }

    @Override
    public void onSupportPenPressureCheck(boolean flag) {

    }

    @Override
    public void onCheckPressurePen() {

    }

    @Override
    public void onCheckPressureFinish(int pen) {

    }

    @Override
    public void onUpdateModuleFinished() {

    }

    @Override
    public void setSyncPassWordWithOldPassWord(String newPassWord, String oldPassWord) {

    }

    @Override
    public void onSetSyncPassWordWithOldPasswordCallback(int pen) {

    }

    @Override
    public void opneReportedData() {

    }

    @Override
    public void closeReportedData() {

    }

    @Override
    public void cleanDeviceDataWithType(int type) {

    }

    @Override
    public void startSyncNoteWithPassWord(String passWord) {

    }

    @Override
    public void opneReportedDataCallBack(int pen) {

    }

    @Override
    public void closeReportedDataCallBack(int pen) {

    }

    @Override
    public void cleanDeviceDataWithTypeCallBack(int code) {

    }



    @Override
    public void startSyncNoteWithPassWordCallBack(int code) {

    }

    @Override
    public void requetSleepTimeCallBack(int time) {

    }

    public void onMemorySizeCallBack(int size) {

    }
}
