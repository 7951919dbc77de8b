/*
 * Tests the note list screen under Robolectric, started through NoteMainActivity and used as a
 * LocalNoteActivity. setUp makes Rx io work run at once on the calling thread and grants the
 * storage permissions. It then creates the pen service and registers its binder so the activity's
 * bindService receives it, and fetches the note DAO. Each test inserts notes with note(), starts
 * the screen with start() and reads the visible rows with rows() after forcing a layout. Dialogs
 * are found by fragment tag or as the latest shown dialog. tearDown removes the Rx hook so later
 * tests get real schedulers.
 */
package cn.renrador.app.module.iresource;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.renrador.app.R;
import cn.renrador.app.RobotApplication;
import cn.renrador.app.module.about.AboutActivity;
import cn.renrador.app.module.device.DeviceInfoActivity;
import cn.renrador.app.module.device.DeviceManageActivity;
import cn.renrador.app.note.main.NoteMainActivity;
import cn.renrador.app.note.note.NoteActivity;
import cn.renrador.app.utils.PreferencesUtil;
import cn.renrador.model.db.NoteEntityDao;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.pen.IRemoteRobotService;
import cn.renrador.pen.model.RobotDevice;
import cn.renrador.pen.stub.StandInPen;
import cn.renrador.pen.service.RobotRemoteService;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's note list (NoteMainActivity on LocalNoteActivity), with the pen service bound. */
@RunWith(RobolectricTestRunner.class)
public class NoteListTest {
    /**
     * These are seconds in a day, because update times are stored as whole seconds (see the
     * millisecond-to-second division in the tests).
     */
    private static final int DAY = 24 * 3600;
    private Application app;
    private IBinder penService;
    private NoteEntityDao notes;

    @Before
    public void setUp() {
        // Swapping the io scheduler for immediate makes work subscribed on io() run synchronously
        // in the caller. After that, only the main looper has to be idled to see results.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, RobotRemoteService.class);
        // The binder from onBind is kept so tests can call the service directly through its
        // interface. The same object is also what the activity receives.
        penService = Robolectric.buildService(RobotRemoteService.class, intent).create().get().onBind(intent);
        // Without this registration, bindService on RobotRemoteService would give the activity no
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RobotRemoteService.class), penService);
        notes = ((RobotApplication) app).getAppComponent().getDaoSession().getNoteEntityDao();
    }

    @After
    public void tearDown() {
        // This undoes the scheduler hook from setUp, so io work is threaded again outside this
        // class.
        RxJavaHooks.reset();
    }

    /**
     * Inserts a note with a fresh key, the given title and an update time in seconds, and returns
     * it. Unset fields keep their NoteEntity defaults.
     */
    private NoteEntity note(String title, int updateTime) {
        NoteEntity n = new NoteEntity();
        n.setNoteKey(NoteEntity.newNoteKey());
        n.setTitle(title);
        n.setUpdateTime(updateTime);
        notes.insert(n);
        return n;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup takes the activity through create, start, resume and visible. The idle then runs
     * posted work, such as the list load, before any assertion.
     */
    private static LocalNoteActivity start() {
        LocalNoteActivity a = Robolectric.buildActivity(NoteMainActivity.class).setup().get();
        idle();
        return a;
    }

    /** The texts of the list's rows, headers and note titles. */
    private static List<String> rows(LocalNoteActivity a) {
        // A forced measure and layout at 480 by 2000 px makes the RecyclerView attach child views
        // for the rows that fit. Rows below that height are not in the result.
        a.rlv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        a.rlv.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < a.rlv.getChildCount(); i++) {
            View row = a.rlv.getChildAt(i);
            TextView t = row.findViewById(R.id.tv_title);
            // Note rows contain a tv_title view. A row without one is a header, whose own view is
            // read as the TextView; the cast fails for any other kind of row.
            rows.add(((TextView) (t != null ? t : row)).getText().toString());
        }
        return rows;
    }

    private static View row(LocalNoteActivity a, String title) {
        // indexOf gives -1 for a missing title, and getChildAt(-1) returns null. The caller's
        // click then throws a NullPointerException.
        int i = rows(a).indexOf(title);
        return a.rlv.getChildAt(i);
    }

    private static AlertDialog dialog(LocalNoteActivity a, Class<?> type) {
        idle();
        // Each dialog is a DialogFragment tagged with its class name. The idle lets a pending
        // fragment transaction commit so the lookup can find it.
        return (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(type.getName())).getDialog();
    }

    private static void confirm() {
        // This clicks the positive view of whatever dialog was shown last. In the tests below,
        // that is the delete confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.ppw_positive).performClick();
        idle();
    }

    @Test
    public void launcherShowsNotesUnderDayHeadersTodayFirst() {
        int now = (int) (System.currentTimeMillis() / 1000);
        note("Old", now - 3 * DAY);
        note("Fresh", now);
        LocalNoteActivity a = start();
        // Starting the screen also starts the pen service, which is the first service start
        // recorded.
        assertEquals(RobotRemoteService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The first start shows a guide dialog, closed with its mainnote_iknow view.
        ShadowDialog.getLatestDialog().findViewById(R.id.mainnote_iknow).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the guide is shown on the first start only
        int dialogs = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The older day's header is the date as yyyy-MM-dd. 3L makes the math long, so now minus
        // 259200 seconds, times 1000, does not overflow int as milliseconds.
        String old = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date((now - 3L * DAY) * 1000));
        // Newest first: the Today header, its note, then the older day's header and its note.
        assertEquals(Arrays.asList("Today", "Fresh", old, "Old"), rows(a));
        // The section label reads Today, the header of the first row.
        assertEquals("Today", a.tv_section.getText().toString());
        assertEquals(app.getString(R.string.app_name), a.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextTwentyEvenWithinOneSecond() {
        // All 45 notes share one update time of 1000 s, so paging cannot tell pages apart by time.
        for (int i = 0; i < 45; i++) note("N" + i, 1000);
        LocalNoteActivity a = start();
        // The first load brings 20 notes.
        assertEquals(20, a.adapter.getData().size());
        for (int n : new int[]{40, 45}) {
            // rows() is called only for its layout, so the list has children to scroll.
            rows(a);
            a.rlv.smoothScrollToPosition(a.adapter.getItemCount() - 1);
            // Idling 5 s of clock lets the smooth scroll reach the end and the load it triggers
            // finish. The data grows from 20 to 40, then from 40 to the remaining 45.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            assertEquals(n, a.adapter.getData().size());
        }
        // The set still has 45 members, so no two loaded entries are equal, and no note came back
        // on two pages.
        assertEquals(45, new java.util.HashSet<>(a.adapter.getData()).size());
    }

    @Test
    public void createNoteStoresItAndOpensTheNoteScreenButAnEmptyNameDoesNothing() {
        LocalNoteActivity a = start();
        // With no notes, the retry button is shown and offers to create a note.
        assertEquals(View.VISIBLE, a.btn_retry.getVisibility());
        assertEquals("Create a note", a.btn_retry.getText().toString());

        a.fab.performClick();
        // Confirming with an empty name stores nothing and starts no screen.
        dialog(a, CreateNoteDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, notes.count());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The empty-list button opens the same create dialog as the floating button.
        a.btn_retry.performClick();
        AlertDialog d = dialog(a, CreateNoteDialog.class);
        ((EditText) d.findViewById(R.id.et_note_name)).setText("Maths");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        NoteEntity n = notes.loadAll().get(0);
        assertEquals("Maths", n.getTitle());
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), started.getComponent().getClassName());
        // The note screen receives the new note's key in the NoteKey extra.
        assertEquals(n.getNoteKey(), started.getStringExtra("NoteKey"));
    }

    @Test
    public void renameFromTheLongPressMenu() {
        note("Draft", (int) (System.currentTimeMillis() / 1000));
        LocalNoteActivity a = start();
        // A long press opens a menu dialog. Its rename_layout entry opens the rename dialog
        // fragment.
        row(a, "Draft").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rename_layout).performClick();
        AlertDialog d = dialog(a, RenameNoteDialog.class);
        ((EditText) d.findViewById(R.id.et_note_name)).setText("Physics");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The rename changes both the stored title and the shown row.
        assertEquals("Physics", notes.loadAll().get(0).getTitle());
        assertTrue(rows(a).contains("Physics"));
    }

    @Test
    public void deleteSeveralInEditModeThenOneFromTheLongPressMenu() {
        int now = (int) (System.currentTimeMillis() / 1000);
        // Times one second apart fix the row order A, B, C within today.
        note("A", now);
        note("B", now - 1);
        note("C", now - 2);
        LocalNoteActivity a = start();
        // The edit item starts an action mode in which row taps select rows. Two taps give the
        // title "2 selected".
        shadowOf(a).clickMenuItem(R.id.action_edit);
        row(a, "A").performClick();
        row(a, "C").performClick();
        assertEquals("2 selected", a.actionMode.getTitle().toString());
        // Delete goes straight to the action mode handler, which asks for confirmation first.
        a.onActionItemClicked(a.actionMode, a.actionMode.getMenu().findItem(R.id.action_delete));
        confirm();
        // Confirming the delete ends the action mode, and the field is cleared.
        assertNull(a.actionMode);
        assertEquals("B", notes.loadAll().get(0).getTitle());
        // Only B stays, both stored and listed under the Today header.
        assertEquals(Arrays.asList("Today", "B"), rows(a));

        row(a, "B").performLongClick();
        // The long-press delete entry also asks for confirmation before removing the note.
        ShadowDialog.getLatestDialog().findViewById(R.id.del_one_layout).performClick();
        confirm();
        assertEquals(0, notes.count());
        // With no notes left, the Today header is gone too.
        assertEquals(Arrays.asList(), rows(a));
    }

    @Test
    public void menuOpensPenManagementOrTheConnectedPenAndAbout() throws Exception {
        StandInPen pen = new StandInPen("AA:BB:CC:DD:EE:01", "Pen", 4).install(app);
        LocalNoteActivity a = start();
        // With no pen connected, the device item opens pen management.
        shadowOf(a).clickMenuItem(R.id.action_device);
        assertEquals(DeviceManageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The connection is made through the service's AIDL interface on the binder the activity
        // also holds. After the idle, the device item opens the info screen with that pen in the
        // device extra.
        IRemoteRobotService.Stub.asInterface(penService).connectDevice(pen.address);
        idle();
        shadowOf(a).clickMenuItem(R.id.action_device);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(pen.address, ((RobotDevice) info.getParcelableExtra("device")).getAddress());

        shadowOf(a).clickMenuItem(R.id.action_setting);
        Intent about = shadowOf(a).getNextStartedActivity();
        // The settings item leads to the About screen. The test checks this by starting the sent
        // intent and reading the title.
        assertEquals("About", Robolectric.buildActivity(AboutActivity.class, about).setup().get().getTitle());
    }

    @Test
    public void gridChoiceSurvivesARestart() {
        ActivityController<NoteMainActivity> c = Robolectric.buildActivity(NoteMainActivity.class).setup();
        // The layout item switches the list to a grid.
        shadowOf(c.get()).clickMenuItem(R.id.action_layout);
        assertTrue(((LocalNoteActivity) c.get()).rlv.getLayoutManager() instanceof GridLayoutManager);
        // Destroying the first activity makes the next start a new instance, so the grid can only
        // come from a stored choice.
        c.pause().stop().destroy();
        LocalNoteActivity a = start();
        assertTrue(a.rlv.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void penPageReportOpensTheCategoryNoteCreatingItOnce() throws Exception {
        StandInPen pen = new StandInPen("AA:BB:CC:DD:EE:01", "Pen", 4).install(app);
        LocalNoteActivity a = start();
        IRemoteRobotService.Stub.asInterface(penService).connectDevice(pen.address);
        idle();
        // The two reports differ only in their first argument, and both carry 7.
        pen.page(3, 7);
        idle();
        pen.page(4, 7);
        idle();
        // The second report finds the note made by the first one instead of adding another. That
        // note has key 7 and title Note 7.
        assertEquals(1, notes.count());
        NoteEntity n = notes.loadAll().get(0);
        assertEquals("7 Note 7", n.getNoteKey() + " " + n.getTitle());
        // Each report starts the note screen once, so two starts are queued, both with key 7.
        for (int i = 0; i < 2; i++) {
            assertEquals("7", shadowOf(a).getNextStartedActivity().getStringExtra("NoteKey"));
        }
    }
}
