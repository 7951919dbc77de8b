/*
 * Tests adding photos and imported document pages to NoteActivity's board. A ContentProvider
 * registered under MediaStore's authority lists six generated PNGs, so the image picker finds real
 * files. The picker and resource screens are started by hand from the intents the board asks to
 * start, and their results are fed back through receiveResult. Work done off the main thread is
 * awaited by polling with real sleeps. Photos on the board are found as ImageView children of its
 * first child and told apart by the width of the PNG they show.
 */
package cn.renrador.app.note.note;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.renrador.app.RobotApplication;
import cn.renrador.app.config.CacheConfig;
import cn.renrador.app.module.imagepicker.ui.ImageGridActivity;
import cn.renrador.app.module.iresource.ServerResourceActivity;
import cn.renrador.app.note.R;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.pen.service.RobotRemoteService;
import cn.renrador.stub.ResourceServer;
import cn.renrador.views.module.NoteManageModule;
import cn.renrador.views.widget.WhiteBoardView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos on the whiteboard and documents imported into it (J11, J12). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotePhotoTest {
    /**
     * Paths of the generated pictures. The list is static so the Media provider, which Robolectric
     * creates itself, can read it; setUp clears and refills it for each test.
     */
    private static final List<String> PICTURES = new ArrayList<>();
    private RobotApplication app;
    private NoteEntity note;

    /** The device's pictures, as MediaStore lists them. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and order. Every query gets one "_data" column with a
         * row for each path in PICTURES.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            for (String p : PICTURES) c.addRow(new Object[]{p});
            return c;
        }
        /**
         * Type lookups and writes do nothing here and return null or zero.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        app = (RobotApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RobotRemoteService service = Robolectric.buildService(RobotRemoteService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RobotRemoteService.class), service.onBind(new Intent()));
        note = new NoteManageModule(app, app.getAppComponent().getDaoSession()).createNote("n", false, 0);
        PICTURES.clear();
        // Six pictures, each 60 high and 80 + 10 × i wide (80 to 130), each filled with a
        // different colour, so a photo's width tells which file it shows.
        for (int i = 0; i < 6; i++) {
            File f = new File(app.getExternalCacheDir(), "pic" + i + ".png");
            Bitmap b = Bitmap.createBitmap(80 + i * 10, 60, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFF00FF00 + i * 40);
            b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
            PICTURES.add(f.getAbsolutePath());
        }
        // MediaStore's authority is "media", so the picker's queries reach Media.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private ActivityController<NoteActivity> open() {
        Intent intent = new Intent(app, NoteActivity.class).putExtra("NoteKey", note.getNoteKey())
                .putExtra("NoteDevice", note.getDeviceType()).putExtra("NoteDirection", note.getIsHorizontal());
        ActivityController<NoteActivity> c = Robolectric.buildActivity(NoteActivity.class, intent).setup();
        idle();
        return c;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen's work off the main thread. */
    private static void waitFor(BooleanSupplier done) {
        // At most 500 rounds of 10 ms, about 5 seconds. Each round drains the main looper so that
        // results posted from background threads are delivered. The final assert fails the test on
        // timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);   // real time: the clock Robolectric shows stands still
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Opens the board's insert dialog and clicks the given option in it.
     */
    private static void insert(NoteActivity act, int button) {
        act.findViewById(R.id.insertView).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    /** Hands the started screen's result back to the board. */
    private static void answer(NoteActivity act, Activity started) {
        // get consumes the pending request; openPicker only peeks, so the request is still queued
        // here.
        ShadowActivity.IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
        // Passes on the started screen's result code and data, so that screen must have set its
        // result before this is called.
        shadowOf(act).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        idle();
    }

    /** Opens the picker from the board's insert dialog, its pictures listed. */
    private static ImageGridActivity openPicker(NoteActivity act) {
        insert(act, R.id.btn_insert_photo);
        // peek leaves the request queued for answer to take later.
        Intent intent = shadowOf(act).peekNextStartedActivityForResult().intent;
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
        GridView g = grid.findViewById(cn.renrador.app.R.id.gridview);
        // The grid loads off the main thread, so this waits until it lists all six pictures.
        waitFor(() -> g.getAdapter().getCount() == PICTURES.size());
        return grid;
    }

    /** Puts the picture at that place in the picker on the board. */
    private static void pick(NoteActivity act, int index) {
        ImageGridActivity grid = openPicker(act);
        ((GridView) grid.findViewById(cn.renrador.app.R.id.gridview)).performItemClick(null, index, index);
        grid.findViewById(cn.renrador.app.R.id.btn_ok).performClick();
        answer(act, grid);
    }

    /** The board's photos, in the order they were put on it. */
    private static List<ImageView> photos(WhiteBoardView board) {
        List<ImageView> photos = new ArrayList<>();
        // Photos live in the board's first child, and other child views there are skipped.
        ViewGroup area = (ViewGroup) board.getChildAt(0);
        for (int i = 0; i < area.getChildCount(); i++) {
            if (area.getChildAt(i) instanceof ImageView) photos.add((ImageView) area.getChildAt(i));
        }
        return photos;
    }

    /** The width of the picture a photo shows: 80 + 10 * its index in PICTURES. */
    private static int width(ImageView photo) {
        return photo.getDrawable().getIntrinsicWidth();
    }

    /** J11: a picture chosen in the picker (one at most) is on the board, and again after reopening. */
    @Test
    public void pickedPictureLandsOnTheBoardAndStays() {
        ActivityController<NoteActivity> c = open();
        NoteActivity act = c.get();
        ImageGridActivity grid = openPicker(act);
        GridView g = grid.findViewById(cn.renrador.app.R.id.gridview);
        // Picture 2 is picked, then picture 3 against a limit of one. The second pick is refused
        // with the limit toast, so picture 2, 100 wide, is the one sent.
        g.performItemClick(null, 2, 2);
        g.performItemClick(null, 3, 3);
        assertEquals(app.getString(cn.renrador.app.R.string.ip_select_limit, 1), ShadowToast.getTextOfLatestToast());
        grid.findViewById(cn.renrador.app.R.id.btn_ok).performClick();
        answer(act, grid);
        // After the pick, the board is in photo edit mode and the tool switcher shows its second
        // child.
        assertEquals(1, act.getWhiteBoardView().getPhotoCount());
        assertTrue(act.getWhiteBoardView().getIsPhotoEdit());
        assertEquals(1, ((ViewAnimator) act.findViewById(R.id.va_tool_switcher)).getDisplayedChild());

        c.pause().stop().destroy();
        List<ImageView> photos = photos(open().get().getWhiteBoardView());
        assertEquals(1, photos.size());
        assertEquals(100, width(photos.get(0)));
    }

    /** J11: a photo taken with the camera goes on the board too; a sixth photo on a page is refused. */
    @Test
    public void takenPhotoLandsAndTheSixthIsRefused() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A resolver entry for ACTION_IMAGE_CAPTURE makes the capture intent resolve, as it would
        // with a camera app installed.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // CacheConfig took the external storage folder of the first test in this sandbox
        ShadowEnvironment.setExternalStorageDirectory(new File(CacheConfig.Dir.DIR_NAME_PHOTO).getParentFile().getParentFile().toPath());
        new File(CacheConfig.Dir.DIR_NAME_PHOTO).mkdirs();   // made by the launcher
        NoteActivity act = open().get();
        insert(act, R.id.btn_take_photo);
        ShadowActivity.IntentForResult shot = shadowOf(act).getNextStartedActivityForResult();
        // The board names where the camera must write: a URI from the app's file provider.
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("cn.renrador.app.note.fileProvider", out.getAuthority());
        // Writes pic5's bytes where the camera would, so the photo must come out 130 wide.
        OutputStream o = app.getContentResolver().openOutputStream(out);
        o.write(Files.readAllBytes(new File(PICTURES.get(5)).toPath()));
        o.close();
        // RESULT_OK with no data, so the board is expected to read the picture from the URI it
        // gave.
        shadowOf(act).receiveResult(shot.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(130, width(photos(act.getWhiteBoardView()).get(0)));

        // The camera photo plus picks 0 to 3 make five photos. The pick of picture 4 is the sixth
        // and is refused with the error dialog, which names the limit 5.
        for (int i = 0; i < 5; i++) {
            pick(act, i);
        }
        assertEquals(5, act.getWhiteBoardView().getPhotoCount());
        assertEquals(String.format(app.getString(R.string.error_photo_max), 5),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.renrador.app.R.id.ppw_message)).getText().toString());
    }

    private static void click(NoteActivity act, int id) {
        act.findViewById(id).performClick();
        idle();   // lets the next click through
    }

    /**
     * Drags horizontally by dx from (100, 100) in board coordinates.
     */
    private static void drag(WhiteBoardView board, float dx) {
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
        idle();
    }

    private static void longPress(WhiteBoardView board, ImageView photo) {
        View area = board.getChildAt(0);
        // A point 5 px inside the photo's top-left corner, in board coordinates: the photo's
        // offset plus the offset of the area holding it.
        float x = area.getLeft() + photo.getLeft() + 5, y = area.getTop() + photo.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the paused clock by a second while the finger is down, past the long-press
        // timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        board.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** J11: crop, rotate and delete act on the photo being edited (chosen by a long press), and are kept. */
    @Test
    public void editToolsActOnThePhotoBeingEdited() {
        ActivityController<NoteActivity> c = open();
        NoteActivity act = c.get();
        WhiteBoardView board = act.getWhiteBoardView();
        pick(act, 0);
        pick(act, 1);
        drag(board, 80);   // off the first, which is under it
        // Confirming ends photo edit mode, so a long press is needed to choose which photo to
        // edit.
        shadowOf(act).clickMenuItem(R.id.action_ok);
        assertTrue(!board.getIsPhotoEdit());
        List<ImageView> photos = photos(board);
        longPress(board, photos.get(0));
        // iv_full_screen switches the edited photo's scale type to CENTER_CROP, and iv_rotate
        // turns it by 90 degrees, as asserted below.
        click(act, R.id.iv_full_screen);
        click(act, R.id.iv_rotate);
        assertEquals(ImageView.ScaleType.CENTER_CROP, photos.get(0).getScaleType());
        assertEquals(90f, photos.get(0).getRotation(), 0);
        // Only the long-pressed photo was changed.
        assertEquals(0f, photos.get(1).getRotation(), 0);
        shadowOf(act).clickMenuItem(R.id.action_ok);

        longPress(board, photos.get(1));
        // Deleting the edited photo also leaves edit mode, so the tool switcher is back on its
        // first child.
        click(act, R.id.iv_delete);
        assertEquals(0, ((ViewAnimator) act.findViewById(R.id.va_tool_switcher)).getDisplayedChild());
        c.pause().stop().destroy();
        // After reopening, the remaining photo is pic0, 80 wide, with its rotation and scale type
        // kept.
        photos = photos(open().get().getWhiteBoardView());
        assertEquals(1, photos.size());
        assertEquals(80, width(photos.get(0)));
        assertEquals(90f, photos.get(0).getRotation(), 0);
        assertEquals(ImageView.ScaleType.CENTER_CROP, photos.get(0).getScaleType());
    }

    /** J12: a PDF chosen on the resource server adds its pages, each showing its page image. */
    @Test
    public void importedDocumentAddsItsPages() throws Exception {
        ResourceServer server = new ResourceServer().add("ppt", "Slides", 1).add("pdf", "Lesson", 2);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ServerResourceActivity.KEY_RESOURCE_SERVER, server.start(0)).commit();
        try {
            NoteActivity act = open().get();
            insert(act, R.id.btn_import_pdf);
            Intent intent = shadowOf(act).peekNextStartedActivityForResult().intent;
            ServerResourceActivity pick = Robolectric.buildActivity(ServerResourceActivity.class, intent).setup().get();
            ListView list = pick.findViewById(cn.renrador.app.R.id.lv_resource);
            // Asked for a PDF, the screen lists only the pdf resource, "Lesson".
            waitFor(() -> list.getAdapter().getCount() == 1);
            assertEquals("Lesson", list.getAdapter().getItem(0));
            list.performItemClick(null, 0, 0);
            // The choice is handled off the main thread, and the screen finishes once that work is
            // done.
            waitFor(pick::isFinishing);
            answer(act, pick);

            WhiteBoardView board = act.getWhiteBoardView();
            // The original page plus two imported pages. The label shows the board on the first
            // imported page.
            assertEquals(3, board.getBlockCount());
            assertEquals("2/3", ((TextView) act.findViewById(R.id.tv_page)).getText().toString());
            // The first photo on that page is its page image, as wide as the server's pages.
            assertEquals(ResourceServer.PAGE_WIDTH, width(photos(board).get(0)));
        } finally {
            // Runs even when an assertion fails, so the server does not outlive the test.
            server.stop();
        }
    }

    /** J12: with the server unreachable the list stays empty and says so. */
    @Test
    public void unreachableServerIsToldAndListsNothing() {
        // Port 1 on loopback; the test expects nothing to answer there, so the load fails.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ServerResourceActivity.KEY_RESOURCE_SERVER, "http://127.0.0.1:1/").commit();
        Intent intent = new Intent(app, ServerResourceActivity.class).putExtra("type", "word");
        ServerResourceActivity pick = Robolectric.buildActivity(ServerResourceActivity.class, intent).setup().get();
        // The failure is reported from a background load, so this waits for the toast before
        // checking its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(cn.renrador.app.R.string.resource_load_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, pick.findViewById(cn.renrador.app.R.id.tv_empty).getVisibility());
    }
}
