/*
 * Drives the pen device screens end to end inside Robolectric: scanning and connecting, the
 * details screen with rename, pressure check, memory and password, the debug screen, offline note
 * sync into the database, and firmware download and update. Before each test, setUp installs a
 * StandInPen, binds the app to a RobotRemoteService built by Robolectric through the shadow
 * application, and starts a FirmwareServer over a temporary folder. The tests read the pen's
 * fields to see what the screens sent. next launches whatever activity a screen started, so a flow
 * can continue across screens, and waitFor covers work that finishes off the main thread.
 */
package cn.renrador.app.module.device;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import cn.renrador.app.R;
import cn.renrador.app.RobotApplication;
import cn.renrador.app.base.BasePenServiceActivity;
import cn.renrador.app.module.sync.SyncOfflineNoteActivity;
import cn.renrador.app.module.upgrade.UpdateFirmwareActivity;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.IRemoteRobotService;
import cn.renrador.pen.model.RobotDevice;
import cn.renrador.pen.model.RobotDeviceType;
import cn.renrador.pen.service.RobotRemoteService;
import cn.renrador.pen.stub.StandInPen;
import cn.renrador.stub.FirmwareServer;
import cn.renrador.views.module.TrailsManageModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device screens (J19-J23) with the stand-in pen and the local firmware server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    /**
     * Address of the pen installed in setUp. The details screen shows it with its byte groups
     * reversed, as "01:EE:DD:CC:BB:AA".
     */
    private static final String ADDR = "AA:BB:CC:DD:EE:01";
    /**
     * Holds the files the firmware server serves; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder firmware = new TemporaryFolder();
    private RobotApplication app;
    private StandInPen pen;
    private IRemoteRobotService service;
    private FirmwareServer server;

    @Before
    public void setUp() throws Exception {
        app = (RobotApplication) RuntimeEnvironment.getApplication();
        // Storage permissions are granted before any screen starts, so the tests run with storage
        // access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pen = new StandInPen(ADDR, "Pen 01", DeviceType.T9A.getValue()).install(app);
        // The service is created directly and its binder is registered with the shadow app. Any
        // bindService for RobotRemoteService therefore reaches the same instance the tests call.
        RobotRemoteService s = Robolectric.buildService(RobotRemoteService.class).create().get();
        service = IRemoteRobotService.Stub.asInterface(s.onBind(new Intent()));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RobotRemoteService.class), service.asBinder());
        server = new FirmwareServer(firmware.getRoot());
        // The address returned by start is saved under DeviceRepository.KEY_FIRMWARE_SERVER.
        // commit writes it synchronously, before any screen starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(DeviceRepository.KEY_FIRMWARE_SERVER, server.start(0)).commit();
    }

    @After
    public void tearDown() {
        // Stops the server after each test so that the next setUp starts a new one.
        server.stop();
    }

    /** Runs the main looper until the condition holds (background work may still be running). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 250 rounds of idling plus a 20 ms sleep, about 5 seconds in all. If the
        // condition still fails after that, the final assertion fails the test.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity act, int id) {
        act.findViewById(id).performClick();
        idle();
    }

    /**
     * Writes a firmware file into a folder named after the T9A type value under the server root,
     * and returns its bytes for comparison. Byte i is i * 7 cut to 8 bits, so byte 37 is 259 - 256
     * = 3.
     */
    private byte[] serve(String name, int size) throws Exception {
        File dir = new File(firmware.getRoot(), String.valueOf(DeviceType.T9A.getValue()));
        dir.mkdirs();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) data[i] = (byte) (i * 7);
        Files.write(new File(dir, name).toPath(), data);
        return data;
    }

    /**
     * Connects the pen through the service, then opens the details screen with the connected
     * device as its "device" extra, the same extra the scan screen passes in
     * findsAndConnectsThePen.
     */
    private DeviceInfoActivity details() throws Exception {
        service.connectDevice(ADDR);
        idle();
        Intent intent = new Intent(app, DeviceInfoActivity.class).putExtra("device", service.getConnectedDevice());
        return Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
    }

    /**
     * Takes the intent the screen started, checks its target class, and launches it with that same
     * intent, so its extras reach the next screen.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** J19: the pen shows up in the scan; tapping it connects it and opens its details. */
    @Test
    public void findsAndConnectsThePen() throws Exception {
        // Turns on the shadow Bluetooth adapter before the scan screen starts.
        BluetoothAdapter.getDefaultAdapter().enable();
        DeviceManageActivity act = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        idle();
        ListView list = act.findViewById(R.id.device_list);
        // Each list entry is the pen's name and address joined by a newline.
        assertEquals("Pen 01\n" + ADDR, list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        idle();
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ADDR, intent.<RobotDevice>getParcelableExtra("device").getAddress());
        // After handing the device over, the scan screen finishes.
        assertTrue(act.isFinishing());
    }

    /** J20: details (opened from the scan), rename, pressure check, memory size, and a newer firmware offered. */
    @Test
    public void showsDetailsRenamesChecksAndOffersNewerFirmware() throws Exception {
        // With this file served, the update entry becomes visible; waitFor below waits for that.
        serve("ble_3.5.bin", 8);
        BluetoothAdapter.getDefaultAdapter().enable();
        DeviceManageActivity manage = Robolectric.buildActivity(DeviceManageActivity.class).setup().get();
        idle();
        ((ListView) manage.findViewById(R.id.device_list)).performItemClick(null, 0, 0);
        idle();
        final DeviceInfoActivity act = next(manage, DeviceInfoActivity.class);
        waitFor(() -> act.findViewById(R.id.update_firmware).getVisibility() == View.VISIBLE);
        assertEquals("Pen 01", ((TextView) act.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("01:EE:DD:CC:BB:AA", ((TextView) act.findViewById(R.id.mac_addr_value)).getText().toString());
        assertEquals("V1.2.3.4.1.1", ((TextView) act.findViewById(R.id.tv_firmware_ver)).getText().toString());
        assertEquals(R.mipmap.icon_battery_03,
                shadowOf(((ImageView) act.findViewById(R.id.battery_level_img)).getDrawable()).getCreatedFromResId());

        click(act, R.id.modify_device_name);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.editText)).setText("  Desk pen ");
        // The spaces around the typed name are trimmed, so the pen ends up named "Desk pen".
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Desk pen", pen.name);
        assertEquals(act.getString(R.string.edit_device_name_success),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The pressure-check line shows because StandInPen supports it unless told otherwise;
        // offersNoUpdateWhenTheServerHasNone turns it off.
        assertEquals(View.VISIBLE, act.findViewById(R.id.check_penpressure_line).getVisibility());
        click(act, R.id.fe_pen_title_btn);
        assertEquals(act.getString(R.string.check_pen_press_succ), ShadowToast.getTextOfLatestToast());
        click(act, R.id.tv_memory);
        // Tapping memory fills in the size the pen reports, 2048.
        assertEquals("2048", ((TextView) act.findViewById(R.id.tv_memory_size)).getText().toString());

        // The password dialog takes the old and new passwords. After confirming, the pen holds the
        // new one.
        click(act, R.id.setpwd);
        AlertDialog pwd = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pwd.findViewById(R.id.c7_old_pwd)).setText("123456");
        ((EditText) pwd.findViewById(R.id.c7_pwd)).setText("246810");
        pwd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("246810", pen.syncPassWord);
    }

    /** A firmware reply that is not JSON offers no update; nor does a tap on update once the pen is gone. */
    @Test
    public void anUnreadableReplyOrALostPenOffersNoUpdate() throws Exception {
        File reply = new File(firmware.getRoot(), "firmware/latest");
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), "Service unavailable".getBytes("UTF-8"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The stored server address gets "files/" appended, while firmware/latest under the root
        // holds plain text instead of JSON. The test then waits for an error line logged under the
        // CLog tag.
        prefs.edit().putString(DeviceRepository.KEY_FIRMWARE_SERVER, prefs.getString(DeviceRepository.KEY_FIRMWARE_SERVER, "") + "files/").commit();
        DeviceInfoActivity act = details();
        waitFor(() -> ShadowLog.getLogsForTag("CLog").stream().anyMatch(l -> l.type == Log.ERROR));
        assertEquals(View.GONE, act.findViewById(R.id.update_firmware).getVisibility());

        service.disconnectDevice();
        idle();
        // With the pen disconnected, tapping update closes the screen instead of opening the
        // update flow.
        click(act, R.id.update_firmware);
        assertTrue(act.isFinishing());
    }

    /** J18: a screen keeps one service callback, binds again when the service dies, and hears nothing once closed. */
    @Test
    public void aScreenRebindsAfterTheServiceDiesAndHearsNothingOnceClosed() throws Exception {
        service.connectDevice(ADDR);
        idle();
        Intent intent = new Intent(app, DeviceInfoActivity.class).putExtra("device", service.getConnectedDevice());
        ActivityController<DeviceInfoActivity> screen = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup();
        idle();
        screen.pause().resume();
        idle();

        // Reads the screen's service callback from BasePenServiceActivity by reflection and uses
        // it as a binder death recipient.
        Field callback = BasePenServiceActivity.class.getDeclaredField("penServiceCallback");
        callback.setAccessible(true);
        // binderDied is called from a thread of its own, as a dying binder reports it. join waits
        // for that thread before the main looper runs.
        Thread binderThread = new Thread(((IBinder.DeathRecipient) callback.get(screen.get()))::binderDied);
        int bound = shadowOf(app).getBoundServiceConnections().size();
        binderThread.start();
        binderThread.join();
        idle();
        // A new service connection after the death shows that the screen bound again.
        assertTrue(shadowOf(app).getBoundServiceConnections().size() > bound);

        // After the screen is destroyed, a pen disconnect must start nothing, which shows its
        // callback no longer acts.
        screen.pause().stop().destroy();
        idle();
        service.disconnectDevice();
        idle();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    /** The server knows no firmware for this pen (code 0): no update is offered; no pressure check on a pen without it. */
    @Test
    public void offersNoUpdateWhenTheServerHasNone() throws Exception {
        // With support turned off, the pressure-check line is hidden. No file is served here, so
        // no update is offered either, and a toast names the pen type.
        pen.supportsPressureCheck = false;
        final DeviceInfoActivity act = details();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No firmware for pen type 4", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, act.findViewById(R.id.update_firmware).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.check_penpressure_line).getVisibility());
    }

    /** J21: taps on the version open the debug screen; its sleep time goes to the pen and back. */
    @Test
    public void debugScreenSetsReadsAndResetsTheSleepTime() throws Exception {
        DeviceInfoActivity info = details();
        // Six taps on the version row open the debug screen.
        for (int i = 0; i < 6; i++) click(info, R.id.rl_version);
        DebugActivity act = next(info, DebugActivity.class);
        idle();
        click(act, R.id.sleep_time);   // nothing typed: nothing sent
        assertEquals(StandInPen.DEFAULT_SLEEP_MINUTES, pen.sleepMinutes);
        ((EditText) act.findViewById(R.id.time)).setText("25");
        // Typing 25 and sending sets the pen's sleep time. Reading it back then shows 25 minutes
        // in device_sleep_time.
        click(act, R.id.sleep_time);
        assertEquals(25, pen.sleepMinutes);
        click(act, R.id.get_sleep_time);
        TextView shown = act.findViewById(R.id.device_sleep_time);
        assertEquals("设备的睡眠时间:25 分", shown.getText().toString());
        // Reset brings the shown value back to 10 minutes.
        click(act, R.id.reset_time);
        assertEquals("设备的睡眠时间:10 分", shown.getText().toString());
    }

    /** J22: two offline notes of two categories become two notes with their trails. */
    @Test
    public void syncMakesANoteOfEachOfflineNote() throws Exception {
        // Four points: two down points, an up point ending that stroke, then a down point starting
        // another. Together with the second note's single point, they make three trails.
        byte[] twoStrokes = concat(StandInPen.point(StandInPen.STATE_DOWN, 100, 200, 512),
                StandInPen.point(StandInPen.STATE_DOWN, 110, 210, 512), StandInPen.point(StandInPen.STATE_UP, 110, 210, 0),
                StandInPen.point(StandInPen.STATE_DOWN, 300, 400, 0));
        pen.addOfflineNote(1, 1, 0, 0, 1500000000, 0, twoStrokes);
        pen.addOfflineNote(2, 2, 0, 0, 1500000100, 0, StandInPen.point(StandInPen.STATE_DOWN, 5, 6, 7));
        DeviceInfoActivity info = details();
        click(info, R.id.sync_offline_note_tv);
        final SyncOfflineNoteActivity act = next(info, SyncOfflineNoteActivity.class);
        idle();
        click(act, R.id.btn_sync_start);
        DaoSession db = app.getAppComponent().getDaoSession();
        // The sync is done when the screen has finished and all three trails are stored.
        waitFor(() -> act.isFinishing() && db.getTrailsEntityDao().count() == 3);
        List<NoteEntity> notes = db.getNoteEntityDao().loadAll();
        assertEquals(2, notes.size());
        // The first note gets the title "Note 1".
        assertEquals("Note 1", notes.get(0).getTitle());
        List<TrailsEntity> trails = db.getTrailsEntityDao().loadAll();
        // The first trail holds the two down points before the up point, and its second point has
        // x 110.
        assertEquals(2, trails.get(0).getTrails().size());
        assertEquals(110f, trails.get(0).getTrails().get(1).getX(), 0);
        // Note times are given in seconds, and the trail start is stored in milliseconds:
        // 1500000000 × 1000 = 1500000000000.
        assertEquals(1500000000000L, trails.get(0).getStartTime());
    }

    /** Connects this pen and starts a sync of that many notes on the sync screen. */
    private SyncOfflineNoteActivity sync(StandInPen p, int notes, String pwd) throws Exception {
        // Installs the given pen in the app before the service connects to its address.
        p.install(app);
        service.connectDevice(p.address);
        idle();
        // The screen gets the note count as "data" and the sync password as "pwd", which may be
        // null.
        Intent intent = new Intent(app, SyncOfflineNoteActivity.class).putExtra("data", notes).putExtra("pwd", pwd);
        SyncOfflineNoteActivity act = Robolectric.buildActivity(SyncOfflineNoteActivity.class, intent).setup().get();
        idle();
        click(act, R.id.btn_sync_start);
        return act;
    }

    /** J22: topics 1, 2 and 12 of one subject become three pages of the subject's note. */
    @Test
    public void eachTopicOfASubjectGetsItsOwnPage() throws Exception {
        // Every note on this KZ pen belongs to subject 2, with topics 1, 2 and 12. Each point's x
        // equals its topic, so the pages can be told apart.
        StandInPen kz = new StandInPen("AA:BB:CC:DD:EE:0C", "KZ", DeviceType.T9W_B_KZ.getValue());
        for (int topic : new int[]{1, 2, 12}) {
            kz.addOfflineNote(0, 0, 2, topic, 1500000000 + topic, 1500000000, StandInPen.point(StandInPen.STATE_DOWN, topic, 6, 7));
        }
        final SyncOfflineNoteActivity act = sync(kz, 3, null);
        DaoSession db = app.getAppComponent().getDaoSession();
        waitFor(() -> act.isFinishing() && db.getTrailsEntityDao().count() == 3);
        // Loads the note of subject "2"; its page map is keyed by topic.
        TrailsManageModule note = new TrailsManageModule(app, db).setup("2");
        HashMap<Integer, String> pages = note.getBlockAndPageHm();
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 12)), pages.keySet());
        // The first point on page 12 has x 12, so that page holds topic 12's note.
        assertEquals(12f, note.getTrails(pages.get(12)).get(0).getTrails().get(0).getX(), 0);
    }

    /** J22: a pen that refuses the sync password: the screen says so and closes. */
    @Test
    public void aRefusedSyncClosesTheScreen() throws Exception {
        StandInPen c7 = new StandInPen("AA:BB:CC:DD:EE:07", "C7", RobotDeviceType.C7.getValue());
        c7.addOfflineNote(1, 1, 0, 0, 1500000000, 0, StandInPen.point(StandInPen.STATE_DOWN, 5, 6, 7));
        // This C7 pen refuses the password "111111", so a toast says sync mode failed and the
        // screen finishes.
        SyncOfflineNoteActivity act = sync(c7, 1, "111111");
        assertEquals(act.getString(R.string.enter_sync_mode_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    /** J23: the offered firmware is downloaded, sent to the pen, and the screen closes when done. */
    @Test
    public void firmwareUpdateRunsToItsEnd() throws Exception {
        // The MCU image is 5000 bytes and the BLE image is 40 bytes; the pen must receive them in
        // that order.
        byte[] mcu = serve("mcu_1.3.bin", 5000), ble = serve("ble_3.5.bin", 40);
        final DeviceInfoActivity info = details();
        waitFor(() -> info.findViewById(R.id.update_firmware).getVisibility() == View.VISIBLE);
        click(info, R.id.update_firmware);
        final UpdateFirmwareActivity act = next(info, UpdateFirmwareActivity.class);
        idle();
        click(act, R.id.btn_start_update);
        waitFor(act::isFinishing);
        // The firmware parts reach the pen exactly as served, MCU first and then BLE, byte for
        // byte.
        assertArrayEquals(mcu, pen.firmware.get(0));
        assertArrayEquals(ble, pen.firmware.get(1));
        // The update screen reports RESULT_OK when it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
    }

    /**
     * Joins the point records into one byte array for a single offline note.
     */
    private static byte[] concat(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }
}
