/*
 * Bound service that owns at most one pen connection at a time. Client calls on the binder become
 * packets through write, which queues them and sends one at a time; each onCharacteristicWrite
 * releases the next. Connecting runs connect, then onConnectionStateChange, then service
 * discovery, then the notification descriptor write, and ends in onDescriptorWrite, which creates
 * connectedDevice and asks for device info. Packets the pen notifies go into the handler chain
 * built in onCreate. The ServicePresenter report methods at the end turn parsed answers into
 * callback broadcasts and drive the offline-note and firmware-update steps. release resets all
 * per-connection state: gatt, the queue, the device, mode, the update and the note buffer.
 */
package cn.renrador.pen.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import cn.renrador.pen.IRemoteRobotService;
import cn.renrador.pen.IRemoteRobotServiceCallback;
import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.handler.cmd.HandleCMD_80;
import cn.renrador.pen.handler.cmd.HandleCMD_81;
import cn.renrador.pen.handler.cmd.HandleCMD_82;
import cn.renrador.pen.handler.cmd.HandleCMD_84;
import cn.renrador.pen.handler.cmd.HandleCMD_85;
import cn.renrador.pen.handler.cmd.HandleCMD_86;
import cn.renrador.pen.handler.cmd.HandleCMD_87;
import cn.renrador.pen.handler.cmd.HandleCMD_88;
import cn.renrador.pen.handler.cmd.HandleCMD_89;
import cn.renrador.pen.handler.cmd.HandleCMD_8A;
import cn.renrador.pen.handler.cmd.HandleCMD_8B;
import cn.renrador.pen.handler.cmd.HandleCMD_8C;
import cn.renrador.pen.handler.cmd.HandleCMD_8D;
import cn.renrador.pen.handler.cmd.HandleCMD_8E;
import cn.renrador.pen.handler.cmd.HandleCMD_8F;
import cn.renrador.pen.handler.cmd.HandleCMD_90;
import cn.renrador.pen.handler.cmd.HandleCMD_91;
import cn.renrador.pen.handler.cmd.HandleCMD_A9;
import cn.renrador.pen.handler.gatt.GattaErrorHandler;
import cn.renrador.pen.model.OffLineNoteHead;
import cn.renrador.pen.model.RemoteState;
import cn.renrador.pen.model.RobotDevice;

/**
 * The pen service. It connects one pen over Bluetooth LE, writes command packets to it, runs each
 * packet the pen notifies through the handler chain and reports to every registered callback.
 * <p>
 * A packet is byte 0 0xAA, byte 1 the command, byte 2 the payload length, then the payload (at
 * most 17 bytes). The pen answers a command with the command | 0x80.
 */
public class RobotRemoteService extends Service implements RobotServiceContract.ServicePresenter {
    private static final String TAG = "RobotRemoteService";

    /**
     * When true in the start intent and no connection exists, onStartCommand reconnects to the
     * address saved under KEY_LAST_ADDRESS.
     */
    public static final String EXTRA_AUTO_CONNECT = "auto_connect";
    /** Where the last connected pen is remembered (RenraDorServiceImpl reads it). */
    public static final String PREFS = "robot_service";
    public static final String KEY_LAST_ADDRESS = "last_address";
    public static final String KEY_LAST_NAME = "last_name";
    public static final String KEY_LAST_VERSION = "last_version";

    /** The pen's GATT service: commands go to WRITE_UUID, the pen notifies on NOTIFY_UUID. */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * getCurrentMode reports mode. startSync sets SYNC and startOta sets OTA; exiting, failing,
     * finishing or release set it back to NORMAL.
     */
    public static final byte MODE_NORMAL = 0;
    public static final byte MODE_OTA = 6;
    public static final byte MODE_SYNC = 10;

    private static final byte HEAD = (byte) 0xAA;
    /**
     * The length byte is a single byte. editDeviceName refuses any name whose UTF-8 bytes exceed
     * this count.
     */
    private static final int MAX_PAYLOAD = 17;
    /**
     * The answers come back as cmd | 0x80: CMD_DEVICE_INFO 0x01 is answered by 0x81, CMD_OTA_DATA
     * 0x12 by 0x92.
     */
    private static final int CMD_DEVICE_INFO = 0x01;
    private static final int CMD_OPEN_REPORTED_DATA = 0x02;
    private static final int CMD_CLOSE_REPORTED_DATA = 0x03;
    private static final int CMD_SYNC_PASSWORD = 0x04;
    private static final int CMD_CLEAN_DATA = 0x05;
    private static final int CMD_RENAME = 0x07;
    private static final int CMD_MEMORY_SIZE = 0x08;
    private static final int CMD_SET_SLEEP_TIME = 0x09;
    private static final int CMD_GET_SLEEP_TIME = 0x0A;
    private static final int CMD_RESET_SLEEP_TIME = 0x0B;
    private static final int CMD_CHECK_PRESSURE = 0x0C;
    private static final int CMD_MODULE_VERSION = 0x0D;
    private static final int CMD_START_SYNC = 0x0E;
    private static final int CMD_EXIT_SYNC = 0x10;
    private static final int CMD_OTA_START = 0x11;
    private static final int CMD_OTA_DATA = 0x12;
    private static final int CMD_OTA_END = 0x13;
    private static final int CMD_OTA_EXIT = 0x14;

    /**
     * Binder callbacks of client processes. RemoteCallbackList drops a callback whose process
     * dies, and broadcast walks the current set.
     */
    private final RemoteCallbackList<IRemoteRobotServiceCallback> callbacks = new RemoteCallbackList<>();
    /**
     * Packets waiting to be sent. Guarded by this object's monitor together with writing.
     */
    private final LinkedList<byte[]> writeQueue = new LinkedList<>();
    private final Gson gson = new Gson();
    private RobotHandler<byte[]> handler;

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * True while one packet has been handed to GATT and onCharacteristicWrite has not yet arrived.
     */
    private boolean writing;
    private String address;
    private RobotDevice connectedDevice;
    private byte mode = MODE_NORMAL;
    /**
     * Decides whether reportSyncStart also calls onStartSyncNoteWithPassWord.
     */
    private boolean syncWithPassWord;
    /** What the connected pen's info packet said, for callbacks registered after it. */
    private boolean supportPressureCheck;

    /** The offline note being received. */
    private String noteJson;
    /**
     * Non-null only from a note head until that note completes, or until exitSyncMode or release.
     * While it is null, reportOffLineNoteData ignores data.
     */
    private ByteArrayOutputStream noteData;
    /**
     * Byte count the head announced, compared against the bytes received so far.
     */
    private int noteLength;

    /**
     * Non-null only while a firmware or module update is running. reportOtaAnswer ignores answers
     * when it is null.
     */
    private Ota ota;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once in onCreate, which Android runs before onStartCommand or onBind, so the chain
        // exists before any connection can deliver a packet. GattaErrorHandler is the first link
        // and sees every packet first.
        handler = new GattaErrorHandler(this);
        handler.setNextHandler(new HandleCMD_86(this))
                .setNextHandler(new HandleCMD_8A(this))
                .setNextHandler(new HandleCMD_8B(this))
                .setNextHandler(new HandleCMD_A9(this))
                .setNextHandler(new HandleCMD_80(this))
                .setNextHandler(new HandleCMD_81(this))
                .setNextHandler(new HandleCMD_82(this))
                .setNextHandler(new HandleCMD_84(this))
                .setNextHandler(new HandleCMD_85(this))
                .setNextHandler(new HandleCMD_87(this))
                .setNextHandler(new HandleCMD_88(this))
                .setNextHandler(new HandleCMD_89(this))
                .setNextHandler(new HandleCMD_8C(this))
                .setNextHandler(new HandleCMD_8D(this))
                .setNextHandler(new HandleCMD_8E(this))
                .setNextHandler(new HandleCMD_8F(this))
                .setNextHandler(new HandleCMD_90(this))
                .setNextHandler(new HandleCMD_91(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart passes a null intent, so it does not reconnect. The gatt check keeps a
        // live or pending connection from being replaced.
        if (intent != null && intent.getBooleanExtra(EXTRA_AUTO_CONNECT, false) && gatt == null) {
            String last = getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LAST_ADDRESS, null);
            if (last != null) {
                connect(last);
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client binds to this same stub and so shares one connection and one callback list.
        return binder;
    }

    @Override
    public void onDestroy() {
        // release tears down the connection without reporting it. kill then unregisters every
        // callback.
        release();
        callbacks.kill();
        super.onDestroy();
    }

    private final IRemoteRobotService.Stub binder = new IRemoteRobotService.Stub() {
        @Override
        public void registCallback(IRemoteRobotServiceCallback callback) throws RemoteException {
            callbacks.register(callback);
            // A late client gets the cached pressure-check flag at once. Between onDescriptorWrite
            // and the device-info answer the flag is still false.
            if (connectedDevice != null) {
                callback.onSupportPenPressureCheck(supportPressureCheck);
            }
        }

        @Override
        public void unRegistCallback(IRemoteRobotServiceCallback callback) {
            callbacks.unregister(callback);
        }

        @Override
        public boolean connectDevice(String address) {
            return connect(address);
        }

        @Override
        public void disconnectDevice() {
            String addr = address;
            // STATE_DISCONNECTED is reported only if there was a connection to drop.
            if (release()) {
                reportState(RemoteState.STATE_DISCONNECTED, addr);
            }
        }

        @Override
        public RobotDevice getConnectedDevice() {
            return connectedDevice;
        }

        @Override
        public byte getCurrentMode() {
            return mode;
        }

        @Override
        public boolean editDeviceName(String name) {
            // The limit counts UTF-8 bytes, not characters. Six Chinese characters take 18 bytes
            // and are refused.
            byte[] bytes = name.getBytes(Charset.forName("UTF-8"));
            RobotDevice device = connectedDevice;
            if (device == null || bytes.length > MAX_PAYLOAD || !write(CMD_RENAME, bytes)) {
                return false;
            }
            // The local name changes once the packet is queued, without waiting for the pen's
            // answer.
            device.setName(name);
            return true;
        }

        @Override
        public void opneReportedData() {
            write(CMD_OPEN_REPORTED_DATA);
        }

        @Override
        public void closeReportedData() {
            write(CMD_CLOSE_REPORTED_DATA);
        }

        @Override
        public void setSyncPassWordWithOldPassWord(String oldPassWord, String newPassWord) {
            // Payload: the old password's length, the old password, the new one.
            byte[] oldBytes = oldPassWord.getBytes(Charset.forName("UTF-8"));
            byte[] newBytes = newPassWord.getBytes(Charset.forName("UTF-8"));
            byte[] payload = new byte[1 + oldBytes.length + newBytes.length];
            // The leading length lets the pen split the two passwords. Old "1234" and new "5678"
            // give [4,'1','2','3','4','5','6','7','8'], 9 bytes.
            payload[0] = (byte) oldBytes.length;
            System.arraycopy(oldBytes, 0, payload, 1, oldBytes.length);
            System.arraycopy(newBytes, 0, payload, 1 + oldBytes.length, newBytes.length);
            write(CMD_SYNC_PASSWORD, payload);
        }

        @Override
        public void cleanDeviceDataWithType(int type) {
            // Only the low 8 bits of type are sent.
            write(CMD_CLEAN_DATA, (byte) type);
        }

        @Override
        public void getMemorySize() {
            write(CMD_MEMORY_SIZE);
        }

        @Override
        public void setSeepTime(int minute) {
            // Only the low 8 bits of minute reach the pen, so 300 arrives as 44.
            write(CMD_SET_SLEEP_TIME, (byte) minute);
        }

        @Override
        public void getSeepTime() {
            write(CMD_GET_SLEEP_TIME);
        }

        @Override
        public void resetSleepTime() {
            write(CMD_RESET_SLEEP_TIME);
        }

        @Override
        public void checkPenPressure() {
            // checkPenPressusering is broadcast only when the command was queued, so it is not
            // sent with no pen connected.
            if (write(CMD_CHECK_PRESSURE)) {
                broadcast(c -> c.checkPenPressusering());
            }
        }

        @Override
        public void getCurrentModuleVersion() {
            write(CMD_MODULE_VERSION);
        }

        @Override
        public void startSyncOffLineNote() {
            startSync(null);
        }

        @Override
        public void startSyncNoteWithPassWord(String passWord) {
            startSync(passWord);
        }

        @Override
        public void exitSyncMode() {
            // Mode and the partial note are dropped before the pen answers. Note bytes that still
            // arrive are ignored because noteData is null.
            mode = MODE_NORMAL;
            noteData = null;
            write(CMD_EXIT_SYNC);
        }

        @Override
        public void startUpdateFirmware(byte[] mcuFirmware, byte[] bleFirmware) {
            // MCU file first, then BLE. Null or empty files are skipped, and a file keeps its
            // argument index as target.
            startOta(new Ota(false, mcuFirmware, bleFirmware));
        }

        @Override
        public void startUpdateModule(byte[] moduleFirmware) {
            startOta(new Ota(true, moduleFirmware));
        }

        @Override
        public void exitOTA() {
            // With ota cleared, any further update answers are ignored.
            ota = null;
            mode = MODE_NORMAL;
            write(CMD_OTA_EXIT);
        }
    };

    private boolean connect(String address) {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // checkBluetoothAddress accepts only the upper-case, colon-separated form such as
        // "00:11:22:AA:BB:CC".
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            reportPenServiceError(adapter == null ? "Bluetooth is not available" : "Bad pen address: " + address);
            return false;
        }
        String old = this.address;
        // An existing connection is dropped and reported first, so clients see STATE_DISCONNECTED
        // for the old pen before STATE_CONNECTING for the new one.
        if (release()) {
            reportState(RemoteState.STATE_DISCONNECTED, old);
        }
        synchronized (this) {
            this.address = address;
            // autoConnect false makes a single direct attempt. Its outcome arrives in
            // gattCallback.onConnectionStateChange, which compares against this gatt.
            gatt = adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        }
        reportState(RemoteState.STATE_CONNECTING, address);
        return true;
    }

    /**
     * Drops the connection and everything that belongs to it. Returns false when there was none.
     */
    private boolean release() {
        BluetoothGatt g;
        synchronized (this) {
            // Clearing under the lock means write and writeNext see no connection from here on.
            // The GATT object itself is closed outside the lock.
            g = gatt;
            gatt = null;
            writeCharacteristic = null;
            writeQueue.clear();
            writing = false;
            connectedDevice = null;
            supportPressureCheck = false;
            mode = MODE_NORMAL;
            ota = null;
            noteData = null;
        }
        if (g != null) {
            // close frees the client. Any event that still arrives for this object fails the g !=
            // gatt checks in gattCallback.
            g.disconnect();
            g.close();
        }
        // True when a GATT object existed, even if it never finished connecting.
        return g != null;
    }

    /** A failure on the way to a working connection. */
    private void fail(String msg) {
        String addr = address;
        // Clients get the error text first, then STATE_ERROR with the failed pen's address. No
        // STATE_DISCONNECTED is sent on this path.
        reportPenServiceError(msg);
        release();
        reportState(RemoteState.STATE_ERROR, addr);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Events from a connection already released or replaced by a newer connect are
            // ignored.
            if (g != gatt) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                // Any non-success status fails the connection, whatever newState is.
                fail("Connection failed: " + status);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A clean disconnect from the pen or the stack is reported as STATE_DISCONNECTED,
                // not as an error.
                String addr = address;
                release();
                reportState(RemoteState.STATE_DISCONNECTED, addr);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Each lookup yields null when the previous one did, so a device without the service,
            // the notify characteristic or its CCCD fails the check below.
            BluetoothGattService service = g.getService(SERVICE_UUID);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
            BluetoothGattDescriptor cccd = notify == null ? null : notify.getDescriptor(CCCD_UUID);
            if (g != gatt || status != BluetoothGatt.GATT_SUCCESS || cccd == null
                    || service.getCharacteristic(WRITE_UUID) == null || !g.setCharacteristicNotification(notify, true)) {
                fail("Not a pen");
                return;
            }
            // Set only after every check passes. Until then write refuses commands because this is
            // null.
            writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // setCharacteristicNotification only enables delivery locally. Writing the CCCD asks
            // the pen to notify, and its result arrives in onDescriptorWrite.
            g.writeDescriptor(cccd);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (g != gatt) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail("Notifications refused");
                return;
            }
            // Connected: the details come with the device-info answer (state 6).
            connectedDevice = new RobotDevice(g.getDevice().getName(), address);
            reportState(RemoteState.STATE_CONNECTED, address);
            // The first command on every connection. Its answer reaches reportDeviceInfo, which
            // remembers this pen for auto-connect.
            write(CMD_DEVICE_INFO);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (RobotRemoteService.this) {
                // Every write completion frees the slot and sends the next queued packet. The
                // status is not checked.
                writing = false;
                writeNext();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (g == gatt) {
                // The chain runs on the thread that delivers GATT callbacks, so the report methods
                // below run there too, not on the main thread.
                handler.handle(characteristic.getValue());
            }
        }
    };

    /**
     * Queues a command packet; BLE takes one write at a time. False when no pen is connected.
     */
    private synchronized boolean write(int cmd, byte... payload) {
        if (gatt == null || writeCharacteristic == null) {
            return false;
        }
        // write(CMD_SET_SLEEP_TIME, (byte) 30) builds [0xAA, 0x09, 0x01, 0x1E].
        byte[] packet = new byte[3 + payload.length];
        packet[0] = HEAD;
        packet[1] = (byte) cmd;
        packet[2] = (byte) payload.length;
        System.arraycopy(payload, 0, packet, 3, payload.length);
        writeQueue.add(packet);
        // With a packet in flight, this one waits until onCharacteristicWrite calls writeNext.
        if (!writing) {
            writeNext();
        }
        return true;
    }

    private synchronized void writeNext() {
        byte[] packet = writeQueue.poll();
        // An empty queue leaves writing false, so the next write sends at once.
        writing = packet != null && gatt != null;
        if (writing) {
            writeCharacteristic.setValue(packet);
            // A write GATT refuses is logged and dropped, and the next packet is tried. This
            // repeats until one is accepted or the queue is empty.
            if (!gatt.writeCharacteristic(writeCharacteristic)) {
                Log.w(TAG, "write failed: " + Arrays.toString(packet));
                writing = false;
                writeNext();
            }
        }
    }

    private void startSync(String passWord) {
        // Mode is set before sending. If no pen is connected it goes back to NORMAL and
        // SYNC_MODE_FAIL is reported without anything reaching the pen.
        mode = MODE_SYNC;
        syncWithPassWord = passWord != null;
        // With no password the packet is just [0xAA, 0x0E, 0x00].
        byte[] payload = passWord == null ? new byte[0] : passWord.getBytes(Charset.forName("UTF-8"));
        if (!write(CMD_START_SYNC, payload)) {
            mode = MODE_NORMAL;
            reportState(RemoteState.STATE_ENTER_SYNC_MODE_FAIL, address);
        }
    }

    /**
     * A firmware update: each part goes as a start packet (target, length), 16-byte pieces and an
     * end packet, each answered by the pen before the next is sent.
     */
    private static class Ota {
        final boolean module;
        final List<byte[]> parts = new ArrayList<>();
        final List<Integer> targets = new ArrayList<>();
        int total;
        /**
         * part indexes parts. offset is the position within the current part, and sent counts
         * bytes over all parts for the progress reports.
         */
        int part;
        int offset;
        int sent;
        /**
         * started and ended mark whether the current part's start and end packets have gone out.
         */
        boolean started;
        boolean ended;

        /** Targets: 0 MCU, 1 BLE, 2 module. */
        Ota(boolean module, byte[]... files) {
            this.module = module;
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null && files[i].length > 0) {
                    parts.add(files[i]);
                    // A firmware target is the file's argument index, so with no MCU file and a
                    // 1000-byte BLE file, parts holds one file with target 1 and total is 1000.
                    targets.add(module ? 2 : i);
                    total += files[i].length;
                }
            }
        }
    }

    private void startOta(Ota update) {
        // Without a pen, mode and any running update are left untouched.
        if (connectedDevice == null) {
            reportPenServiceError("No pen connected");
            return;
        }
        ota = update;
        mode = MODE_OTA;
        // Sends part 0's start packet. Each later step runs from reportOtaAnswer when the pen
        // answers with code 0.
        otaStep();
    }

    private void otaStep() {
        final Ota o = ota;
        if (o == null) {
            return;
        }
        // When every part is done the update ends. With no non-empty files this happens at once
        // and finished is broadcast straight away.
        if (o.part == o.parts.size()) {
            ota = null;
            mode = MODE_NORMAL;
            broadcast(c -> {
                if (o.module) {
                    c.onRemoteUpdateModuleFinished();
                } else {
                    c.onRemoteUpdateFirmwareFinished();
                }
            });
            return;
        }
        byte[] data = o.parts.get(o.part);
        if (!o.started) {
            o.started = true;
            int n = data.length;
            // The length goes low byte first. A 70000-byte file gives target, 0x70, 0x11, 0x01,
            // 0x00.
            write(CMD_OTA_START, (byte) (int) o.targets.get(o.part), (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24));
        } else if (o.offset < data.length) {
            // A 40-byte part goes as 16, 16 and 8 bytes. With its start and end packets that is
            // five answers before the part advances.
            int n = Math.min(16, data.length - o.offset);
            write(CMD_OTA_DATA, Arrays.copyOfRange(data, o.offset, o.offset + n));
            o.offset += n;
            o.sent += n;
            final String info = o.module ? "module" : o.targets.get(o.part) == 0 ? "mcu" : "ble";
            broadcast(c -> {
                if (o.module) {
                    c.onRemoteUpdateModuleProgress(o.sent, o.total, info);
                } else {
                    c.onRemoteUpdateFirmwareProgress(o.sent, o.total, info);
                }
            });
        } else if (!o.ended) {
            o.ended = true;
            write(CMD_OTA_END);
        } else {
            // Reached on the answer to the end packet. It moves to the next part and recurses, so
            // that part's start, or the finish, goes out within the same answer.
            o.part++;
            o.offset = 0;
            o.started = false;
            o.ended = false;
            otaStep();
        }
    }

    // ---- reports, from the packet handlers ----

    private interface Report {
        /**
         * Lets broadcast share one loop and one RemoteException handler for every kind of report.
         */
        void to(IRemoteRobotServiceCallback callback) throws RemoteException;
    }

    private void broadcast(Report report) {
        // RemoteCallbackList allows only one broadcast at a time. Locking keeps reports from the
        // GATT thread and from binder calls from overlapping.
        synchronized (callbacks) {
            int n = callbacks.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) {
                    try {
                        report.to(callbacks.getBroadcastItem(i));
                    } catch (RemoteException e) {
                        // A failing client is logged and skipped, and the rest still get the
                        // report.
                        Log.w(TAG, e);
                    }
                }
            } finally {
                // finishBroadcast must run even if a report throws, or the next beginBroadcast
                // fails.
                callbacks.finishBroadcast();
            }
        }
    }

    private void reportPenServiceError(String msg) {
        broadcast(c -> c.onRemotePenServiceError(msg));
    }

    @Override
    public RobotDevice getConnectedDevice() {
        return connectedDevice;
    }

    @Override
    public void reportState(int state, String address) {
        broadcast(c -> c.onRemoteStateChanged(state, address));
    }

    @Override
    public void reportKeyEvent(int keyCode) {
        broadcast(c -> c.onRemoteRobotKeyEvent(keyCode));
    }

    @Override
    public void reportPageInfo(int number, int category) {
        broadcast(c -> c.onPageInfo(number, category));
    }

    @Override
    public void reportPageNumberAndOther(int pageNumber, int category) {
        broadcast(c -> c.onPageNumberAndCategory(pageNumber, category));
    }

    @Override
    public void reportPageOnly(long pageNumber) {
        broadcast(c -> c.onPageNumberOnly(pageNumber));
    }

    @Override
    public void reportPenPosition(int x, int y, int pressure, byte state) {
        // Points arriving with no connected device are dropped. The device version goes to clients
        // as the point's type.
        RobotDevice device = connectedDevice;
        if (device != null) {
            int type = device.getDeviceVersion();
            broadcast(c -> c.onRemotePenPositionChanged(type, x, y, pressure, state));
        }
    }

    @Override
    public void reportDeviceInfo(boolean supportPressureCheck) {
        // Cached so registCallback can give the flag to clients that register later.
        this.supportPressureCheck = supportPressureCheck;
        RobotDevice device = connectedDevice;
        // Needs connectedDevice to be set; onDescriptorWrite sets it before it asks for device
        // info. These keys are what onStartCommand reads for auto-connect.
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_LAST_ADDRESS, device.getAddress())
                .putString(KEY_LAST_NAME, device.getName())
                .putInt(KEY_LAST_VERSION, device.getDeviceVersion())
                .apply();
        reportState(RemoteState.STATE_DEVICE_INFO, device.getAddress());
        broadcast(c -> c.onSupportPenPressureCheck(supportPressureCheck));
    }

    @Override
    public void reportReportedData(boolean open, int code) {
        broadcast(c -> {
            if (open) {
                c.onOpneReportedData(code);
            } else {
                c.onCloseReportedData(code);
            }
        });
    }

    @Override
    public void reportSyncPassWord(int code) {
        broadcast(c -> c.onSetSyncPassWordWithOldPassWord(code));
    }

    @Override
    public void reportCleanDeviceData(int type) {
        broadcast(c -> c.onCleanDeviceDataWithType(type));
    }

    @Override
    public void reportMemorySize(int size) {
        broadcast(c -> c.onMemorySizeCallBack(size));
    }

    @Override
    public void reportSleepTime(int minute) {
        broadcast(c -> c.onSleeptimeCallBack(minute));
    }

    @Override
    public void reportPressureCheck(byte[] packet) {
        broadcast(c -> c.checkPenPressureFinish(packet));
    }

    @Override
    public void reportModuleVersion(byte[] version) {
        broadcast(c -> c.onRequestModuleVersion(version));
    }

    @Override
    public void reportSyncStart(int code) {
        // Code 0 means the pen entered sync mode. Any other code puts mode back to NORMAL.
        if (code == 0) {
            reportState(RemoteState.STATE_ENTER_SYNC_MODE_SUCCESS, address);
        } else {
            mode = MODE_NORMAL;
            reportState(RemoteState.STATE_ENTER_SYNC_MODE_FAIL, address);
        }
        if (syncWithPassWord) {
            broadcast(c -> c.onStartSyncNoteWithPassWord(code));
        }
    }

    @Override
    public void reportOffLineNoteHead(OffLineNoteHead head, int length) {
        String json = gson.toJson(head);
        noteJson = json;
        noteLength = length;
        // A new buffer replaces any unfinished note, so a head arriving mid-note drops the earlier
        // note's bytes.
        noteData = new ByteArrayOutputStream();
        broadcast(c -> c.onRemoteOffLineNoteHeadReceived(json));
        // An empty note finishes at once: 0 bytes received is already at least the length of 0.
        if (length == 0) {
            reportOffLineNoteData(new byte[0]);
        }
    }

    @Override
    public void reportOffLineNoteData(byte[] data) {
        ByteArrayOutputStream buffer = noteData;
        if (buffer == null) {
            return;
        }
        buffer.write(data, 0, data.length);
        String json = noteJson;
        int received = buffer.size();
        broadcast(c -> c.onRemoteSyncProgress(json, noteLength, received));
        // The note finishes when received reaches or passes noteLength. A last chunk that runs
        // past it is kept whole, so length 100 with chunks of 60 and 60 finishes with 120 bytes.
        if (received >= noteLength) {
            // Cleared before the broadcast so data arriving before the next head is ignored.
            noteData = null;
            byte[] note = buffer.toByteArray();
            broadcast(c -> c.onRemoteOffLineNoteSyncFinished(json, note));
        }
    }

    @Override
    public void reportOtaAnswer(int code) {
        if (ota == null) {
            return;
        }
        // A non-zero code ends the update and resets mode. No exit packet is sent.
        if (code != 0) {
            ota = null;
            mode = MODE_NORMAL;
            reportPenServiceError("Firmware update refused: " + code);
            return;
        }
        otaStep();
    }
}
