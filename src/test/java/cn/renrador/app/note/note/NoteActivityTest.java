/*
 * Exercises NoteActivity on a note created fresh for each test. The tests drive it by clicks on
 * its views and its dialogs, by synthetic touch events, and by StandInPen input delivered through
 * the bound RobotRemoteService. The helpers share one pattern: act, then drain the main looper,
 * because the activity posts its updates there. Persistence is checked by destroying the activity
 * and opening the same note key again. Page state is read from the page label, which has the form
 * current/total.
 */
package cn.renrador.app.note.note;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import cn.renrador.app.RobotApplication;
import cn.renrador.app.note.R;
import cn.renrador.app.wxapi.ShareImgEntity;
import cn.renrador.model.db.NoteEntityDao;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.IRemoteRobotService;
import cn.renrador.pen.service.RobotRemoteService;
import cn.renrador.pen.stub.StandInPen;
import cn.renrador.views.module.NoteManageModule;
import cn.renrador.views.widget.WhiteBoardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The whiteboard (J8-J10, J14): a note written by touch and by the stand-in pen, pages and tools. */
@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {
    /**
     * Address the pen is installed under, and the one connectDevice is given in the tests that
     * need pen input.
     */
    private static final String ADDR = "AA:BB:CC:DD:EE:01";
    private RobotApplication app;
    private StandInPen pen;
    /**
     * Proxy over the service's binder. The same binder answers the activity's bindService, so
     * connecting here affects the activity.
     */
    private IRemoteRobotService service;
    private NoteEntity note;

    /**
     * Runs before each test. It grants storage, installs a T7 pen, routes bindService to one
     * service instance, and creates a new note named "n" through NoteManageModule, whose key the
     * tests then open.
     */
    @Before
    public void setUp() throws Exception {
        app = (RobotApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pen = new StandInPen(ADDR, "Pen", DeviceType.T7.getValue()).install(app);
        RobotRemoteService s = Robolectric.buildService(RobotRemoteService.class).create().get();
        service = IRemoteRobotService.Stub.asInterface(s.onBind(new Intent()));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RobotRemoteService.class), service.asBinder());
        note = new NoteManageModule(app, app.getAppComponent().getDaoSession()).createNote("n", false, 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the note by passing its key, device type and orientation as intent extras. setup
     * brings the activity to resumed, and the idle runs whatever it posted.
     */
    private ActivityController<NoteActivity> open() {
        Intent intent = new Intent(app, NoteActivity.class).putExtra("NoteKey", note.getNoteKey())
                .putExtra("NoteDevice", note.getDeviceType()).putExtra("NoteDirection", note.getIsHorizontal());
        ActivityController<NoteActivity> c = Robolectric.buildActivity(NoteActivity.class, intent).setup();
        idle();
        return c;
    }

    private static void click(NoteActivity act, int id) {
        act.findViewById(id).performClick();
        idle();
    }

    /** Clicks a view of the dialog shown last. */
    private static void inDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /**
     * One short stroke: down at (x, y), a single move to (x + 60, y + 40), and up there, sent 10
     * ms apart with one down time.
     */
    private static void stroke(WhiteBoardView board, float x, float y) {
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 60, y + 40, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 60, y + 40, 0));
    }

    /**
     * Touch strokes are only recorded in finger mode, as the first test shows.
     */
    private static void fingerMode(NoteActivity act) {
        click(act, R.id.paintModeView);   // already checked: the mode dialog opens
        inDialog(R.id.btn_finger);
    }

    /**
     * Returns the page label, such as "2/3" for page 2 of 3.
     */
    private static String page(NoteActivity act) {
        return ((TextView) act.findViewById(R.id.tv_page)).getText().toString();
    }

    /** J8: a touch stroke (finger mode only) and a pen stroke are there when the note is opened again. */
    @Test
    public void touchAndPenStrokesStayAfterReopening() throws Exception {
        ActivityController<NoteActivity> c = open();
        NoteActivity act = c.get();
        WhiteBoardView board = act.getWhiteBoardView();
        stroke(board, 60, 60);
        assertEquals(0, board.trailsEntityList().size());   // pen mode: a finger does not write
        // Repeats the same stroke after switching modes, and this time it counts.
        fingerMode(act);
        stroke(board, 60, 60);

        // Connecting through the service the activity is bound to is what lets the pen's points
        // reach the board.
        service.connectDevice(ADDR);
        idle();
        // Two down points and an up make one pen stroke from (2000, 2000) to (9000, 6000).
        pen.write(StandInPen.STATE_DOWN, 2000, 2000, 500);
        pen.write(StandInPen.STATE_DOWN, 9000, 6000, 800);
        pen.write(StandInPen.STATE_UP, 9000, 6000, 0);
        idle();
        // The first activity is destroyed before reopening, which shows the strokes come back from
        // storage and not from a live board.
        c.pause().stop().destroy();

        board = open().get().getWhiteBoardView();
        // Two trails, not three, because the first touch stroke was made in pen mode and ignored.
        assertEquals(2, board.trailsEntityList().size());
        // The part of the ext info before the first underscore names the source: TOUCH for the
        // finger stroke, and the device type name for the pen stroke, matching the T7 given in
        // setUp.
        assertEquals("TOUCH", board.trailsEntityList().get(0).getExtInfo().split("_")[0]);
        assertEquals("T7", board.getlastTrail().getExtInfo().split("_")[0]);
    }

    /** J9: next on the last page and previous on the first add a page after confirming; insert adds one after. */
    @Test
    public void pagesTurnAndInsertWithTheLabel() {
        NoteActivity act = open().get();
        assertEquals("1/1", page(act));
        // Next on the only page asks to add one, and confirming leaves the board on the new last
        // page.
        click(act, R.id.iv_right);
        inDialog(cn.renrador.app.R.id.ppw_positive);
        assertEquals("2/2", page(act));
        click(act, R.id.iv_left);
        assertEquals("1/2", page(act));
        // Previous on the first page also asks. The new page goes in front, so the board stays on
        // page 1, now of 3.
        click(act, R.id.iv_left);
        inDialog(cn.renrador.app.R.id.ppw_positive);
        assertEquals("1/3", page(act));
        // Insert adds a page after the current page 1 and moves to it, giving 2 of 4.
        click(act, R.id.insertView);
        inDialog(R.id.btn_insert_page);
        assertEquals("2/4", page(act));
    }

    /** J10: undo, the stroke picker (kept), and the eraser's clear writing after confirming. */
    @Test
    public void undoStrokePickerAndEraser() {
        NoteActivity act = open().get();
        WhiteBoardView board = act.getWhiteBoardView();
        click(act, R.id.add_two);   // the hidden add button on an empty page does nothing
        click(act, R.id.paintModeView);
        inDialog(R.id.btn_pen);
        assertFalse(act.getIsPressure());   // the plain pen writes without pressure
        fingerMode(act);
        stroke(board, 60, 60);
        stroke(board, 100, 160);
        // After two strokes, the click on btn leaves one trail, so it took back a single stroke.
        click(act, R.id.btn);
        assertEquals(1, board.trailsEntityList().size());

        click(act, R.id.paintStrokeView);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Sixth swatch of the first row, located in window coordinates for the width check below.
        View sixth = ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.colorTagParent)).getChildAt(0)).getChildAt(5);
        int[] at = new int[2];
        sixth.getLocationInWindow(at);
        assertTrue(at[0] < picker.getWindow().getDecorView().getWidth());   // wide enough: the sixth colour shows
        ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.colorTagParent)).getChildAt(0)).getChildAt(1).performClick();
        ((ViewGroup) picker.findViewById(R.id.strok_parent)).getChildAt(2).performClick();
        inDialog(R.id.creat_new_note);
        assertEquals(0xFFE53935, act.getPenColor());
        // The colour is stored under "PEN_COLOR_STROK", apart from the sketch screen's
        // "sketch_profile", so each screen keeps its own pen settings.
        assertEquals(0xFFE53935, app.getSharedPreferences("PEN_COLOR_STROK", Context.MODE_PRIVATE).getInt("color", 0));
        stroke(board, 100, 200);
        assertEquals(0xFFE53935, board.getlastTrail().getColor());

        click(act, R.id.eraserView);
        click(act, R.id.eraserView);   // checked: the clear dialog opens
        // The trail left after undo plus the red stroke make two, and both stay until the confirm
        // dialog is answered.
        inDialog(R.id.btn_clean_path);
        assertEquals(2, board.trailsEntityList().size());
        inDialog(cn.renrador.app.R.id.ppw_positive);
        assertEquals(0, board.trailsEntityList().size());
        // After clearing, the board is back in paint mode.
        assertTrue(((Checkable) act.findViewById(R.id.paintModeView)).isChecked());
    }

    /** J14: pen keys page; a page report opens the category's note at that page. */
    @Test
    public void penKeysPageAndAPageReportOpensItsNote() throws Exception {
        ActivityController<NoteActivity> c = open();
        NoteActivity act = c.get();
        // Adds a second page and moves to it, so the pen keys start from 2/2.
        click(act, R.id.insertView);
        inDialog(R.id.btn_insert_page);
        service.connectDevice(ADDR);
        idle();
        pen.key(4);
        idle();
        assertEquals("1/2", page(act));   // on from the last page wraps to the first
        // Key 3 goes back from page 1, and the label shows it wrapping to the last page.
        pen.key(3);
        idle();
        assertEquals("2/2", page(act));

        // A page report of 5 and 7 starts NoteActivity again with note key "7", read here from the
        // started intent.
        pen.page(5, 7);
        idle();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals("7", next.getStringExtra("NoteKey"));
        // Delivers that intent to the running activity as a new intent instead of building a
        // second activity, then resumes it.
        c.pause().newIntent(next).resume();
        idle();
        assertEquals("7", act.getWhiteBoardView().getNoteKey());
        // The page number is the one the pen reported: 5 here, and 6 after the next report.
        assertEquals(5L, (long) act.getWhiteBoardView().blockEnetity().getPageNumber());

        pen.page(6, 7);   // the same category again: the same note, not a second one
        idle();
        assertEquals(6L, (long) act.getWhiteBoardView().blockEnetity().getPageNumber());
        // Counts notes stored under key "7"; the second report must reuse the note made by the
        // first.
        assertEquals(1, app.getAppComponent().getDaoSession().getNoteEntityDao().queryBuilder()
                .where(NoteEntityDao.Properties.NoteKey.eq("7")).count());
    }

    /** J13: once storage is granted, the board's snapshot is offered and confirming opens the share screen with it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void snapshotIsSharedAfterConfirming() {
        NoteActivity act = open().get();
        fingerMode(act);
        stroke(act.getWhiteBoardView(), 60, 60);
        // The snapshot first asks for storage, and request code 16 is what the grant below
        // answers.
        shadowOf(act).clickMenuItem(R.id.action_snapshot);
        assertEquals(16, shadowOf(act).getLastRequestedPermission().requestCode);
        // Answers the request as granted, as the system would after the user agrees.
        act.onRequestPermissionsResult(16, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the offer is what starts the share screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent share = shadowOf(act).getNextStartedActivity();
        assertEquals("cn.renrador.app.note.wxapi.WXEntryActivity", share.getComponent().getClassName());
        // The share activity must be declared in the manifest for the intent to resolve.
        assertNotNull(app.getPackageManager().resolveActivity(share, 0));
        // The parcel's url is the file path of the saved snapshot, which is read back here.
        String path = ((ShareImgEntity) share.getParcelableExtra("data")).getUrl();
        Bitmap shot = BitmapFactory.decodeFile(path);
        // Counts pixels whose red channel is under 100; more than 20 of them show that the touch
        // stroke reached the saved image.
        int ink = 0;
        for (int x = 0; x < shot.getWidth(); x++)
            for (int y = 0; y < shot.getHeight(); y++)
                if (Color.red(shot.getPixel(x, y)) < 100) ink++;
        assertTrue(ink > 20);
    }
}
