/*
 * Drives RobotRemoteService with a StandInPen installed in the application and records every call
 * the service makes back to a bound client through a proxy callback. connect() installs the pen,
 * binds to the service, registers the callback and connects by the pen's address. reported() then
 * gives each test only the calls made since it last looked. The tests cover connection details,
 * pen points and keys, page packets read per device type, offline note sync and firmware update.
 */
package cn.renrador.pen.service;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.renrador.pen.IRemoteRobotService;
import cn.renrador.pen.IRemoteRobotServiceCallback;
import cn.renrador.pen.RenraDorServiceImpl;
import cn.renrador.pen.model.RobotDevice;
import cn.renrador.pen.model.RobotDeviceType;
import cn.renrador.pen.stub.StandInPen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pen service with the stand-in pen, as a bound screen sees it through its callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RobotRemoteServiceTest {
    private static final String ADDR = "AA:BB:CC:DD:EE:01";
    /**
     * The device type given to StandInPen; 3 also shows up first in position reports and as
     * deviceType in synced notes.
     */
    private static final int T9 = 3;
    /**
     * Each callback call as its method name followed by Arrays.deepToString of its arguments, e.g.
     * onRemoteRobotKeyEvent[98].
     */
    private final List<String> calls = new ArrayList<>();
    private StandInPen pen;
    private IRemoteRobotService service;

    private void connect(StandInPen p) throws Exception {
        pen = p.install(RuntimeEnvironment.getApplication());
        RobotRemoteService s = Robolectric.buildService(RobotRemoteService.class).create().get();
        // The binder from onBind goes through asInterface, as a bound client's would.
        service = IRemoteRobotService.Stub.asInterface(s.onBind(new Intent()));
        Binder binder = new Binder();
        // The proxy answers asBinder with one fixed Binder without recording it, and records every
        // other call and returns null.
        service.registCallback((IRemoteRobotServiceCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IRemoteRobotServiceCallback.class}, (proxy, m, a) -> {
                    if (m.getName().equals("asBinder")) return binder;
                    calls.add(m.getName() + (a == null ? "" : Arrays.deepToString(a)));
                    return null;
                }));
        // Idling after connectDevice runs the connection's posted work, so its reports are in
        // calls when connect() returns.
        service.connectDevice(p.address);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calls reported since the last look. */
    private List<String> reported() {
        // Copies and then clears, so each call shows only what happened since the previous one;
        // tests call it once after connect to drop the connection reports.
        List<String> r = new ArrayList<>(calls);
        calls.clear();
        return r;
    }

    @Test
    public void connectByAddressReportsConnectedThenTheDetails() throws Exception {
        StandInPen p = new StandInPen(ADDR, "Pen 01", T9);
        p.battery = 6;
        p.addOfflineNote(1, 2, 0, 0, 1500000000, 0, StandInPen.point(StandInPen.STATE_DOWN, 1, 2, 3));
        connect(p);
        List<String> r = reported();
        // The [2, ADDR] state report must be present and come before the [6, ADDR] one.
        int connected = r.indexOf("onRemoteStateChanged[2, " + ADDR + "]");
        assertTrue(r.toString(), connected >= 0 && connected < r.indexOf("onRemoteStateChanged[6, " + ADDR + "]"));
        RobotDevice d = service.getConnectedDevice();
        // All seven device fields are joined into one string so a mismatch shows them together;
        // battery 6 and one offline note come from the pen set up above.
        assertEquals("Pen 01 " + ADDR + " 3 6 1 1.2 3.4", d.getName() + " " + d.getAddress() + " " + d.getDeviceVersion()
                + " " + d.getBattery() + " " + d.getOfflineNoteNum() + " " + d.getMcuFirmwareVerStr() + " " + d.getBleFirmwareVerStr());
        // A new RenraDorServiceImpl reads back the last connected device, whose type is T9.
        assertEquals(T9, new RenraDorServiceImpl(RuntimeEnvironment.getApplication()).getLastConnectDevice().getDeviceType());

        service.disconnectDevice();
        // Disconnecting reports only the [0, ADDR] state and leaves no connected device.
        assertEquals(Arrays.asList("onRemoteStateChanged[0, " + ADDR + "]"), reported());
        assertEquals(null, service.getConnectedDevice());
    }

    @Test
    public void penPointsAndKeysReachTheCallback() throws Exception {
        connect(new StandInPen(ADDR, "Pen", T9));
        reported();
        pen.write(StandInPen.STATE_DOWN, 1000, 20000, 300);
        pen.click(1);
        pen.click(2);
        pen.click(3);
        pen.key(4);
        // One position report carries type 3 and the written 1000, 20000 and 300; the four button
        // inputs yield three key events, 98, 99 and 4, in that order.
        assertEquals(Arrays.asList("onRemotePenPositionChanged[3, 1000, 20000, 300, 17]",
                "onRemoteRobotKeyEvent[98]", "onRemoteRobotKeyEvent[99]", "onRemoteRobotKeyEvent[4]"), reported());
    }

    @Test
    public void shortPacketsAreDroppedAndPagesReadBySixteenBits() throws Exception {
        connect(new StandInPen(ADDR, "Pen", T9));
        reported();
        // A two-byte packet gives no report; the 0x8B packet with 5 and 2 gives three, and 517 = 5
        // + 2 × 256 reads the two bytes low first.
        pen.notify(new byte[]{(byte) 0xAA, (byte) 0x8A});
        pen.send(0x8B, (byte) 5, (byte) 2);
        assertEquals(Arrays.asList("onPageNumberAndCategory[5, 2]", "onPageInfo[5, 0]", "onPageNumberOnly[517]"), reported());
    }

    @Test
    public void listedKindsReadALongPageByTwentyBitsOnceAndYd2Too() throws Exception {
        connect(new StandInPen(ADDR, "Pen", RobotDeviceType.T9W_TY.getValue()));
        reported();
        // For T9W_TY the longer page packet gives category 258 (0x0102) and page number 66053 = 5
        // + 0x0102 × 256, which is wider than 16 bits.
        pen.page(5, 0x0102);
        assertEquals(Arrays.asList("onPageInfo[5, 0]", "onPageNumberAndCategory[5, 258]", "onPageNumberOnly[66053]"), reported());
        // The next 0x8A packet with 5 and 2 is read the 16-bit way again, giving 517 as on a T9.
        pen.send(0x8A, (byte) 5, (byte) 2);
        assertEquals(Arrays.asList("onPageNumberAndCategory[5, 2]", "onPageInfo[5, 0]", "onPageNumberOnly[517]"), reported());

        service.disconnectDevice();
        // A second pen of type T9B_YD2 on another address replaces the first and reads the long
        // page the same way.
        connect(new StandInPen("AA:BB:CC:DD:EE:02", "Pen 2", RobotDeviceType.T9B_YD2.getValue()));
        reported();
        pen.page(5, 0x0102);
        assertEquals(Arrays.asList("onPageInfo[5, 0]", "onPageNumberAndCategory[5, 258]", "onPageNumberOnly[66053]"), reported());
    }

    @Test
    public void syncHandsOnEachNoteWholeThenA9ClearsTheCount() throws Exception {
        byte[] longNote = new byte[40];
        // The bytes run 0 to 39, so a note that was split or trimmed on the way would not match
        // the byte list asserted below.
        for (int i = 0; i < longNote.length; i++) longNote[i] = (byte) i;
        StandInPen p = new StandInPen(ADDR, "Pen", T9);
        p.addOfflineNote(7, 3, 0, 0, 1500000000, 0, longNote);
        p.addOfflineNote(8, 3, 0, 0, 1500000100, 0, StandInPen.point(StandInPen.STATE_UP, 1, 2, 0));
        connect(p);
        assertEquals(2, service.getConnectedDevice().getOfflineNoteNum());
        reported();
        service.startSyncOffLineNote();
        // The mode is 10 as soon as the sync starts, before idle runs it.
        assertEquals(10, service.getCurrentMode());
        idle();
        List<String> r = reported();
        // The second report carries the first note's JSON as its only argument, cut out between
        // the first [ and the last character; the reports start with state [4, ADDR] and end with
        // [6, ADDR].
        String json = r.get(1).substring(r.get(1).indexOf('[') + 1, r.get(1).length() - 1);
        assertTrue(r.toString(), r.get(0).equals("onRemoteStateChanged[4, " + ADDR + "]")
                && json.startsWith("{\"deviceType\":3,\"noteNumber\":7,\"category\":3,")
                && r.get(r.size() - 1).equals("onRemoteStateChanged[6, " + ADDR + "]"));
        // The same JSON arrives with all 40 bytes in one finished call, so the note is handed on
        // whole, and there is one finished call per note.
        assertTrue(r.contains("onRemoteOffLineNoteSyncFinished[" + json + ", " + Arrays.toString(longNote) + "]"));
        assertEquals(2, r.stream().filter(s -> s.startsWith("onRemoteOffLineNoteSyncFinished")).count());
        // After sync the count is 0, and a later 0xA9 packet from the pen reports nothing.
        assertEquals(0, service.getConnectedDevice().getOfflineNoteNum());
        pen.send(0xA9);
        assertEquals(0, reported().size());
    }

    @Test
    public void firmwareUpdateSendsEachFileToThePenThenFinishes() throws Exception {
        connect(new StandInPen(ADDR, "Pen", T9));
        reported();
        byte[] mcu = new byte[20], ble = new byte[3];
        Arrays.fill(mcu, (byte) 1);
        Arrays.fill(ble, (byte) 2);
        service.startUpdateFirmware(mcu, ble);
        // The mode is 6 at once and is back at 0 when the update ends.
        assertEquals(6, service.getCurrentMode());
        idle();
        // The pen received the mcu file first and the ble file second, each unchanged.
        assertArrayEquals(mcu, pen.firmware.get(0));
        assertArrayEquals(ble, pen.firmware.get(1));
        // Progress counts bytes of both files, 23 in all: the 20-byte mcu file is reported at 16
        // and then 20, so it goes in two pieces, and the 3-byte ble file ends at 23.
        assertEquals(Arrays.asList("onRemoteUpdateFirmwareProgress[16, 23, mcu]", "onRemoteUpdateFirmwareProgress[20, 23, mcu]",
                "onRemoteUpdateFirmwareProgress[23, 23, ble]", "onRemoteUpdateFirmwareFinished"), reported());
        assertEquals(0, service.getCurrentMode());
    }
}
