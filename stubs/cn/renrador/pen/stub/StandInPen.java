package cn.renrador.pen.stub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.renrador.pen.model.RobotDeviceType;
import cn.renrador.pen.service.RobotRemoteService;

/**
 * Stand-in for the pen, a Bluetooth LE device, for running the app under Robolectric.
 * <p>
 * install(context) puts it into Robolectric's Bluetooth shadows (reached by reflection: stubs/ is
 * compiled without Robolectric): it shows up in an LE scan under its name, and it takes the GATT
 * connection the pen service opens to its address. It then answers each command the service
 * writes, a moment later on the main looper as a device would, and sends what a pen sends:
 * points, key presses, page reports and, when asked to sync, its offline notes.
 * <p>
 * Packets: byte 0 0xAA, byte 1 the command, byte 2 the payload length, then the payload.
 * An offline note's bytes (what the service hands on when the note is complete) are 7-byte point
 * records: state (STATE_DOWN writing, STATE_UP pen lifted), x, y and pressure, each an unsigned
 * 16-bit number, low byte first. Live points (0x80) carry one such record.
 */
public class StandInPen {
    public static final byte STATE_UP = 0x10;
    public static final byte STATE_DOWN = 0x11;
    public static final int DEFAULT_SLEEP_MINUTES = 10;

    public final String address;
    public final int deviceVersion;
    public String name;
    public int battery = 5;
    public byte[] mcuVersion = {1, 2};
    /** {0, 0}: no BLE firmware of its own. */
    public byte[] bleVersion = {3, 4};
    public byte[] moduleVersion = {1, 1};
    public boolean supportsPressureCheck = true;
    public int memorySize = 2048;
    public int sleepMinutes = DEFAULT_SLEEP_MINUTES;
    public String syncPassWord = "123456";
    /** Whether live points are sent; the service turns it on and off. */
    public boolean reporting = true;
    /** Firmware the pen took, by target: 0 MCU, 1 BLE, 2 module. */
    public final Map<Integer, byte[]> firmware = new HashMap<>();

    private final List<byte[][]> offlineNotes = new ArrayList<>();
    private Handler main;
    private Object shadowDevice;
    private Object shadowGatt;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private boolean notifying;
    private int otaTarget;
    private int otaLength;
    private ByteArrayOutputStream otaData;

    public StandInPen(String address, String name, int deviceVersion) {
        this.address = address;
        this.name = name;
        this.deviceVersion = deviceVersion;
    }

    /** Makes the pen appear in LE scans and take connections to its address. */
    public StandInPen install(Context context) {
        main = new Handler(Looper.getMainLooper());
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowDevice = shadowOf(device);
        call(shadowDevice, "setName", name);
        Class<?> interceptor = type("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor");
        call(shadowDevice, "setGattConnectionInterceptor", Proxy.newProxyInstance(interceptor.getClassLoader(),
                new Class<?>[]{interceptor}, (proxy, method, args) -> {
                    if (method.getName().equals("onNewGattConnection")) {
                        attach((BluetoothGatt) args[0]);
                        return null;
                    }
                    return method.invoke(this, args);
                }));
        byte[] nameBytes = name.getBytes(Charset.forName("UTF-8"));
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        ad.write(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0xE0, (byte) 0xFF, (byte) (nameBytes.length + 1), 0x09}, 0, 9);
        ad.write(nameBytes, 0, nameBytes.length);
        call(shadowOf(adapter.getBluetoothLeScanner()), "addScanResult",
                new ScanResult(device, ScanRecord.parseFromBytes(ad.toByteArray()), -50, SystemClock.elapsedRealtimeNanos()));
        return this;
    }

    /** An offline note the pen holds until it is synced or cleared. */
    public StandInPen addOfflineNote(int noteNumber, int category, int subject, int topic, int createTime, int useTimes, byte[] points) {
        byte[] head = new byte[16];
        head[0] = (byte) noteNumber;
        head[1] = (byte) category;
        head[2] = (byte) subject;
        head[3] = (byte) topic;
        System.arraycopy(le(createTime, 4), 0, head, 4, 4);
        System.arraycopy(le(useTimes, 4), 0, head, 8, 4);
        System.arraycopy(le(points.length, 4), 0, head, 12, 4);
        offlineNotes.add(new byte[][]{head, points});
        return this;
    }

    /** One 7-byte point record, as in offline notes. */
    public static byte[] point(byte state, int x, int y, int pressure) {
        byte[] p = new byte[7];
        p[0] = state;
        System.arraycopy(le(x, 2), 0, p, 1, 2);
        System.arraycopy(le(y, 2), 0, p, 3, 2);
        System.arraycopy(le(pressure, 2), 0, p, 5, 2);
        return p;
    }

    /** Writing (or lifting the pen) at x, y; sent only while reporting is on. */
    public void write(byte state, int x, int y, int pressure) {
        if (reporting) {
            send(0x80, point(state, x, y, pressure));
        }
    }

    /** The pen's button: 1 a single click, 2 a double click. */
    public void click(int times) {
        send(0x86, (byte) times);
    }

    /** A key with its code (e.g. 3 page back, 4 page on, 5 insert a page). */
    public void key(int code) {
        send(0x87, (byte) code);
    }

    /** The page the pen is on: page number and category, in the form this kind of pen sends. */
    public void page(int page, int category) {
        boolean threeBytes = deviceVersion == RobotDeviceType.T9B_YD2.getValue()
                || deviceVersion == RobotDeviceType.T9W_TY.getValue() || deviceVersion == RobotDeviceType.T9W_B.getValue()
                || deviceVersion == RobotDeviceType.T9B_ZXB.getValue() || deviceVersion == RobotDeviceType.T9W_YJ.getValue();
        if (threeBytes) {
            send(0x8A, (byte) page, (byte) category, (byte) (category >> 8));
        } else {
            send(0x8A, (byte) page, (byte) category);
        }
    }

    /** The pen goes out of reach or is switched off. */
    public void turnOff() {
        if (shadowGatt != null) {
            call(shadowGatt, "notifyDisconnection", address);
        }
    }

    /** Sends a packet with this command and payload. */
    public void send(int cmd, byte... payload) {
        byte[] packet = new byte[3 + payload.length];
        packet[0] = (byte) 0xAA;
        packet[1] = (byte) cmd;
        packet[2] = (byte) payload.length;
        System.arraycopy(payload, 0, packet, 3, payload.length);
        notify(packet);
    }

    /** Sends these bytes as they are, once the app has turned notifications on. */
    public void notify(byte[] packet) {
        if (notifying) {
            notifyCharacteristic.setValue(packet);
            app.onCharacteristicChanged(gatt, notifyCharacteristic, packet);
        }
    }

    private void attach(BluetoothGatt gatt) {
        this.gatt = gatt;
        shadowGatt = shadowOf(gatt);
        app = (BluetoothGattCallback) call(shadowGatt, "getGattCallback");
        call(shadowGatt, "setGattCallback", link);
        BluetoothGattService service = new BluetoothGattService(RobotRemoteService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(RobotRemoteService.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        notifyCharacteristic = new BluetoothGattCharacteristic(RobotRemoteService.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(RobotRemoteService.CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyCharacteristic);
        call(shadowGatt, "addDiscoverableService", service);
        call(shadowGatt, "allowCharacteristicNotification", notifyCharacteristic);
        notifying = false;
        final Object connecting = shadowGatt;
        main.post(() -> call(connecting, "notifyConnection", address));
    }

    /** Sits between the phone's GATT and the app's callback: sees what the app writes. */
    private final BluetoothGattCallback link = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                notifying = false;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            final byte[] packet = characteristic.getValue().clone();
            main.post(() -> answer(packet));
            app.onCharacteristicWrite(g, characteristic, status);
        }
    };

    private void answer(byte[] packet) {
        byte[] data = Arrays.copyOfRange(packet, 3, 3 + (packet[2] & 0xFF));
        switch (packet[1]) {
            case 0x01: // device info
                send(0x81, (byte) deviceVersion, (byte) battery, (byte) offlineNotes.size(), mcuVersion[0], mcuVersion[1],
                        bleVersion[0], bleVersion[1], (byte) (supportsPressureCheck ? 1 : 0));
                break;
            case 0x02: // reported data on
            case 0x03: // off
                reporting = packet[1] == 0x02;
                send(0x82, (byte) (reporting ? 1 : 0), (byte) 0);
                break;
            case 0x04: { // sync password: old length, old, new
                String old = new String(data, 1, data[0], Charset.forName("UTF-8"));
                boolean ok = old.equals(syncPassWord);
                if (ok) {
                    syncPassWord = new String(data, 1 + data[0], data.length - 1 - data[0], Charset.forName("UTF-8"));
                }
                send(0x84, (byte) (ok ? 0 : 1));
                break;
            }
            case 0x05: // clear data; type 1 clears the stored notes
                if (data[0] == 1) {
                    offlineNotes.clear();
                }
                send(0x85, data[0]);
                break;
            case 0x07: // rename
                name = new String(data, Charset.forName("UTF-8"));
                call(shadowDevice, "setName", name);
                break;
            case 0x08:
                send(0x88, le(memorySize, 4));
                break;
            case 0x09:
                sleepMinutes = data[0] & 0xFF;
                send(0x89, (byte) sleepMinutes);
                break;
            case 0x0A:
                send(0x89, (byte) sleepMinutes);
                break;
            case 0x0B:
                sleepMinutes = DEFAULT_SLEEP_MINUTES;
                send(0x89, (byte) sleepMinutes);
                break;
            case 0x0C: // pressure check: 0 good, 2 failed
                send(0x8C, (byte) (supportsPressureCheck ? 0 : 2));
                break;
            case 0x0D:
                send(0x8D, moduleVersion[0], moduleVersion[1]);
                break;
            case 0x0E: { // sync, with the password if one is given
                boolean ok = data.length == 0 || new String(data, Charset.forName("UTF-8")).equals(syncPassWord);
                send(0x8E, (byte) (ok ? 0 : 1));
                if (ok) {
                    for (byte[][] note : offlineNotes) {
                        send(0x8F, note[0]);
                        for (int i = 0; i < note[1].length; i += 17) {
                            send(0x90, Arrays.copyOfRange(note[1], i, Math.min(i + 17, note[1].length)));
                        }
                    }
                    offlineNotes.clear();
                    send(0xA9);
                }
                break;
            }
            case 0x11: // firmware update: target, length
                otaTarget = data[0];
                otaLength = (data[1] & 0xFF) | (data[2] & 0xFF) << 8 | (data[3] & 0xFF) << 16 | (data[4] & 0xFF) << 24;
                otaData = new ByteArrayOutputStream();
                send(0x91, (byte) 0);
                break;
            case 0x12:
                otaData.write(data, 0, data.length);
                send(0x91, (byte) 0);
                break;
            case 0x13: {
                boolean ok = otaData != null && otaData.size() == otaLength;
                if (ok) {
                    firmware.put(otaTarget, otaData.toByteArray());
                }
                otaData = null;
                send(0x91, (byte) (ok ? 0 : 1));
                break;
            }
            case 0x14: // firmware update abandoned
                otaData = null;
                break;
            default: // 0x10 sync over: nothing to do
                break;
        }
    }

    private static byte[] le(int value, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    private static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The stand-in pen runs under Robolectric only", e);
        }
    }

    private static Object shadowOf(Object real) {
        try {
            return type("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, real);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object call(Object target, String method, Object... args) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("No " + method + " on " + target.getClass());
    }
}
