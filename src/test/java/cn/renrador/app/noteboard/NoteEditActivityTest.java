/*
 * Drives NoteEditActivity under Robolectric against a note that setUp builds with two pages. It
 * checks playback on the seek bar, splitting a page at the seek position, and merging and deleting
 * pages in edit mode. It also checks that NoteActivity shows a merge when it comes back into view.
 * setUp writes the note through NoteManageModule and TrailsManageModule into the application's
 * DaoSession, and open() starts the edit screen on it. stored() reads the pages back from the
 * database, so each test can compare the saved end times with what the screen shows. The main
 * looper only runs when idle() advances it, so every step that posts work needs it before its
 * result is checked.
 */
package cn.renrador.app.noteboard;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.renrador.app.R;
import cn.renrador.app.RobotApplication;
import cn.renrador.app.message.BlockChangedMessage;
import cn.renrador.app.note.note.NoteActivity;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.views.module.NoteManageModule;
import cn.renrador.pen.service.RobotRemoteService;
import cn.renrador.views.module.TrailsManageModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: the note edit screen on a note with two pages (3 and 4 strokes); the second was written last. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteEditActivityTest {
    /** End times; none ends in 000000, which the split would scale down. */
    private static final long T0 = 1600000000123L;
    /**
     * Robolectric's application; its component supplies the one DaoSession that every module and
     * screen here shares.
     */
    private RobotApplication app;
    private DaoSession session;
    private NoteEntity note;
    /**
     * Block keys from TrailsManageModule: page1 ends up holding strokes 0 to 2, and page2 strokes
     * 3 to 6.
     */
    private String page1, page2;
    /**
     * Set by open(), or in the last test by building the screen from NoteActivity's own intent;
     * view() and text() always read from it.
     */
    private NoteEditActivity act;

    @Before
    public void setUp() {
        // Clears sticky events left by an earlier test, so any BlockChangedMessage found later was
        // posted during this test.
        EventBus.getDefault().removeAllStickyEvents();
        app = (RobotApplication) RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID and the storage permissions are set on the application before any
        // module or screen reads them.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "edit-test");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Marks NoteEditActivity as true under used_keys before the screen is first opened.
        app.getSharedPreferences("used_keys", Context.MODE_PRIVATE).edit().putBoolean("NoteEditActivity", true).commit();
        session = app.getAppComponent().getDaoSession();
        note = new NoteManageModule(app, session).createNote("edit", false, 0);
        // The chain needs setup with the note key and then initBlock before any block is read or
        // appended.
        TrailsManageModule tm = new TrailsManageModule(app, session).setup(note.getNoteKey()).initBlock();
        page1 = tm.getLastBlock();
        // Adds a second page after page1 and returns its key.
        page2 = tm.appendBlock(page1, 0L);
        List<TrailsEntity> trails = new ArrayList<>();
        // Indexes 0, 1 and 2 go to page1 and 3 to 6 go to page2, so the pages hold 3 and 4
        // strokes.
        for (int i = 0; i < 7; i++) {
            trails.add(stroke(i < 3 ? page1 : page2, i));
        }
        tm.putTrails(trails);
        // page2 gets the later last time (2000 against 1000), which is why the screen opens on it
        // and reads 2/2.
        tm.updateBlockLastTime(page1, 1000);
        tm.updateBlockLastTime(page2, 2000);
    }

    /**
     * Builds stroke i as ten black points of width 3, starting at T0 + i·1000 and ending 500
     * later; stroke 4 therefore ends 4500 after T0.
     */
    private static TrailsEntity stroke(String block, int i) {
        TrailsEntity t = new TrailsEntity();
        t.setBlock(block);
        t.setColor(Color.BLACK);
        t.setStartTime(T0 + i * 1000);
        t.setEndTime(T0 + i * 1000 + 500);
        for (int p = 0; p < 10; p++) {
            PointEntity point = new PointEntity();
            // Each stroke starts 2500 further right and spans 1800 in x and 6300 in y, so no two
            // strokes overlap on the page.
            point.setX(2000 + i * 2500 + p * 200);
            point.setY(3000 + p * 700);
            point.setWidth(3);
            t.addTrail(point);
        }
        return t;
    }

    private void open() {
        Intent intent = new Intent(app, NoteEditActivity.class).putExtra("data", note);
        // setup() runs the activity from create through visible; idle(0) then runs what those
        // steps posted to the main looper.
        act = Robolectric.buildActivity(NoteEditActivity.class, intent).setup().get();
        idle(0);
    }

    private static void idle(long ms) {
        // idleFor moves the looper's clock forward by ms and runs every task due by then, so
        // idle(0) runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends View> T view(int id) {
        return act.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void clickThumb(int position) {
        RecyclerView rlv = view(R.id.rlv);
        // The holder exists only for a position already laid out in the list; performClick goes
        // through the item's own click listener.
        rlv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The note as stored: each page's trail end times, in page order. */
    private List<List<Long>> stored() {
        // Drops entities cached in the session, so the module below reads rows from the database
        // and not objects the screen may still hold.
        session.clear();
        TrailsManageModule tm = new TrailsManageModule(app, session).setup(note.getNoteKey()).initBlock();
        List<List<Long>> pages = new ArrayList<>();
        for (String block : tm.getBlockList()) {
            List<Long> ends = new ArrayList<>();
            for (TrailsEntity t : tm.getTrails(block)) {
                // Kept as offsets from T0, so stroke i shows as i·1000 + 500.
                ends.add(t.getEndTime() - T0);
            }
            pages.add(ends);
        }
        return pages;
    }

    private void editMode() {
        shadowOf(act).clickMenuItem(R.id.action_merge);
        idle(0);
    }

    /**
     * Renders the view into an ARGB bitmap; under the native graphics mode the strokes become real
     * pixels.
     */
    private static int inkPixels(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int ink = 0;
        // Samples every second pixel in each direction and counts opaque pixels (alpha over 200)
        // with red under 60; black strokes count, white background does not.
        for (int x = 0; x < b.getWidth(); x += 2) {
            for (int y = 0; y < b.getHeight(); y += 2) {
                if (Color.red(b.getPixel(x, y)) < 60 && Color.alpha(b.getPixel(x, y)) > 200) ink++;
            }
        }
        return ink;
    }

    @Test
    public void playRunsThePageToTheEndOfTheSeekBar() {
        open();
        SeekBar seekBar = view(R.id.seekBar);
        // The last written page's 4 strokes set the seek bar's max, and progress starts at the
        // end, so the whole page is drawn.
        assertEquals("2/2", text(R.id.note_index));
        assertEquals(4, seekBar.getMax());
        assertEquals(4, seekBar.getProgress());
        View board = view(R.id.white_board_view);
        assertTrue(inkPixels(board) > 0);

        view(R.id.ibtn_play).performClick();
        // Play restarts at progress 0 and moves the bar as the clock advances; after 100 ms it
        // sits strictly between 0 and 4.
        assertEquals(0, seekBar.getProgress());
        idle(100);
        assertTrue(seekBar.getProgress() > 0 && seekBar.getProgress() < 4);
        // Editing is refused while playing.
        editMode();
        assertEquals(app.getString(R.string.pause_first), ShadowToast.getTextOfLatestToast());
        // After 5000 ms playback has reached the last stroke, and the bar stays at 4 with the full
        // page drawn.
        idle(5000);
        assertEquals(4, seekBar.getProgress());
        assertTrue(inkPixels(board) > 0);
        assertEquals(app.getString(R.string.title_note_play), act.getTitle().toString());
    }

    @Test
    public void splitAtTheSeekBarMakesTwoPages() {
        open();
        SeekBar seekBar = view(R.id.seekBar);
        // Split only strictly inside the page.
        assertFalse(view(R.id.btn_splite).isEnabled());
        // The progress is set between the start and stop tracking calls a drag makes; the split
        // button only turns on after the stop call and idle.
        act.onStartTrackingTouch(seekBar);
        seekBar.setProgress(2);
        act.onStopTrackingTouch(seekBar);
        idle(0);
        assertTrue(view(R.id.btn_splite).isEnabled());

        // Splitting page2's four strokes at 2 gives 3500/4500 and 5500/6500, so there are three
        // pages; the screen shows the first half (2/3, max 2).
        view(R.id.btn_splite).performClick();
        idle(0);
        List<List<Long>> pages = stored();
        assertEquals(3, pages.size());
        assertEquals(listOf(500L, 1500L, 2500L), pages.get(0));
        assertEquals(listOf(3500L, 4500L), pages.get(1));
        assertEquals(listOf(5500L, 6500L), pages.get(2));
        assertEquals(3, ((RecyclerView) view(R.id.rlv)).getAdapter().getItemCount());
        assertEquals("2/3", text(R.id.note_index));
        assertEquals(2, seekBar.getMax());
        // setUp cleared sticky events, so this message comes from the split.
        assertNotNull(EventBus.getDefault().getStickyEvent(BlockChangedMessage.class));
    }

    @Test
    public void mergeOfTwoSelectedPagesLeavesOnePage() {
        open();
        // Edit mode starts with the current page already selected, so the count shows 1 and merge
        // stays off until a second page is picked.
        editMode();
        assertEquals(app.getString(R.string.title_note_edit), act.getTitle().toString());
        assertEquals(app.getString(R.string.seleted_num, 1), text(R.id.note_index));
        assertFalse(view(R.id.note_merge_ll).isEnabled());

        // Thumb 0 is page1; with both pages selected, merge joins them in page order.
        clickThumb(0);
        assertEquals(app.getString(R.string.seleted_num, 2), text(R.id.note_index));
        assertTrue(view(R.id.note_merge_ll).isEnabled());
        view(R.id.note_merge_ll).performClick();
        idle(0);

        List<List<Long>> pages = stored();
        assertEquals(1, pages.size());
        // All seven end times in order, with page1's strokes ahead of page2's.
        assertEquals(listOf(500L, 1500L, 2500L, 3500L, 4500L, 5500L, 6500L), pages.get(0));
        assertEquals(1, ((RecyclerView) view(R.id.rlv)).getAdapter().getItemCount());
        assertNotNull(EventBus.getDefault().getStickyEvent(BlockChangedMessage.class));
    }

    @Test
    public void deleteRemovesTheSelectedPagesButNeverAll() {
        open();
        editMode();
        // Adds page1 to the already selected page2, so both pages are selected.
        clickThumb(0);
        // Both pages selected: refused.
        view(R.id.note_splite_ll).performClick();
        // The refusal is a dialog whose ppw_message holds selete_delete_item, and stored() shows
        // both pages are still saved.
        assertEquals(app.getString(R.string.selete_delete_item),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ppw_message)).getText().toString());
        assertEquals(2, stored().size());

        // Deselects page2, leaving page1; the next click tries to deselect page1, the last
        // selected page.
        clickThumb(1);
        clickThumb(0);
        // The last selected page stays selected.
        assertEquals(app.getString(R.string.selete_at_least_oneitem), ShadowToast.getTextOfLatestToast());
        // Delete now asks for confirmation; its positive button removes page1, leaving only
        // page2's four strokes.
        view(R.id.note_splite_ll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);

        List<List<Long>> pages = stored();
        assertEquals(1, pages.size());
        assertEquals(listOf(3500L, 4500L, 5500L, 6500L), pages.get(0));
        assertEquals(1, ((RecyclerView) view(R.id.rlv)).getAdapter().getItemCount());

        // One page left: nothing more to delete.
        view(R.id.note_splite_ll).performClick();
        // With a single page left, delete shows title_del_view_last and no confirmation.
        Dialog last = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.title_del_view_last),
                ((TextView) last.findViewById(R.id.ppw_message)).getText().toString());
    }

    /** Back on the whiteboard after merging its two pages in the edit screen: one page, all strokes. */
    @Test
    public void theWhiteboardShowsTheMergeOnReturn() {
        // NoteActivity binds RobotRemoteService; the shadow answers that bind with the binder of a
        // service built here.
        RobotRemoteService s = Robolectric.buildService(RobotRemoteService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RobotRemoteService.class), s.onBind(new Intent()));
        // NoteActivity receives the note as three extras: its key, its device type and its
        // direction.
        Intent it = new Intent(app, NoteActivity.class).putExtra("NoteKey", note.getNoteKey())
                .putExtra("NoteDevice", note.getDeviceType()).putExtra("NoteDirection", note.getIsHorizontal());
        ActivityController<NoteActivity> c = Robolectric.buildActivity(NoteActivity.class, it).setup();
        idle(0);
        NoteActivity board = c.get();
        TextView label = board.findViewById(cn.renrador.app.note.R.id.tv_page);
        assertEquals("2/2", label.getText().toString());

        board.findViewById(cn.renrador.app.note.R.id.iv_edit).performClick();
        // The edit button starts NoteEditActivity for a result; Robolectric only records that
        // intent, so the test launches it by hand.
        Intent edit = shadowOf(board).getNextStartedActivityForResult().intent;
        // The board is paused and stopped first, so the restart below follows the path of a return
        // from the edit screen.
        c.pause().stop();
        ActivityController<NoteEditActivity> e = Robolectric.buildActivity(NoteEditActivity.class, edit).setup();
        act = e.get();
        idle(0);
        editMode();
        clickThumb(0);
        view(R.id.note_merge_ll).performClick();
        idle(0);
        // The edit screen is finished and destroyed before the board restarts.
        act.finish();
        e.pause().stop().destroy();

        c.restart().resume();   // restart runs onStart too
        idle(0);
        // The label found before is read again because restart reuses the same board; it now shows
        // one page holding all seven strokes.
        assertEquals("1/1", label.getText().toString());
        assertEquals(1, board.getWhiteBoardView().getBlockList().size());
        assertEquals(7, board.getWhiteBoardView().trailsEntityList().size());
        c.pause().stop().destroy();
    }

    /**
     * A fixed-size list over the values; List.equals compares it element by element with the lists
     * from stored().
     */
    private static List<Long> listOf(Long... values) {
        return java.util.Arrays.asList(values);
    }
}
