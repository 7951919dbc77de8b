/*
 * Tests the screen that picks note pages and merges them into one picture for sharing, under
 * Robolectric with native graphics so bitmaps really encode and decode. page() writes a 300x400
 * JPEG for a block into the note's data folder. open() launches the screen through its static
 * starter, and select() taps a page's image. menu() builds and prepares the options menu by hand,
 * and waitFor() polls the main looper while background work ends. The tests cover the merged size
 * and share intent, a failed write, a blank selection and the nine-page cap.
 */
package cn.renrador.app.module.iresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;

import cn.renrador.app.R;
import cn.renrador.app.config.CacheConfig;
import cn.renrador.app.wxapi.ShareImgEntity;
import cn.renrador.app.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteShareActivityTest {
    /**
     * This is the note key. Page files live in DIR_NAME_DATA + note1, a folder named after it.
     */
    private static final String NOTE = "note1";

    /** A 300x400 page image as the whiteboard saves it, with a stroke when written. */
    private static void page(String block, boolean written) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The white fill makes an unwritten page blank. A written page gets one 8 px diagonal
        // stroke in the default black paint.
        c.drawColor(Color.WHITE);
        if (written) {
            Paint p = new Paint();
            p.setStrokeWidth(8);
            c.drawLine(20, 20, 280, 380, p);
        }
        // Block b1 becomes b1.jpg inside that folder. The folder is created before the stream
        // opens, or the write would fail.
        File f = new File(CacheConfig.Dir.DIR_NAME_DATA + NOTE, block + ".jpg");
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private static NoteShareActivity open(String... blocks) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // A plain host activity calls the static starter. The intent it records then builds the
        // screen under test.
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        NoteShareActivity.lanuch(host, new ArrayList<>(Arrays.asList(blocks)), NOTE);
        NoteShareActivity a = Robolectric.buildActivity(NoteShareActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void select(NoteShareActivity a, int position) {
        a.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for a position without a laid-out holder,
        // so the scroll and idle come first.
        a.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv).performClick();
    }

    private static Menu menu(NoteShareActivity a) {
        // The menu is built outside any action bar. Create and prepare run on it directly, so item
        // titles and visibility can be read.
        Menu menu = new MenuBuilder(a);
        a.onCreateOptionsMenu(menu);
        a.onPrepareOptionsMenu(menu);
        return menu;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The loop runs up to 1000 rounds of 10 ms, about 10 s. Each round idles the main looper
        // so results posted from worker threads are delivered before the next check.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void twoPagesMergeIntoOnePicturePreviewedThenShared() throws Exception {
        page("b1", true);
        page("b2", true);
        final NoteShareActivity a = open("b1", "b2", "b3");
        select(a, 0);
        select(a, 1);
        Menu menu = menu(a);
        // The title shows picked pages over the cap, 2 of 9.
        assertEquals("OK(2/9)", menu.findItem(R.id.action_done).getTitle().toString());

        a.onOptionsItemSelected(menu.findItem(R.id.action_done));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.getSupportFragmentManager().findFragmentByTag(NoteShareDialog.class.getName()) != null;
            }
        });
        NoteShareDialog dialog = (NoteShareDialog) a.getSupportFragmentManager().findFragmentByTag(NoteShareDialog.class.getName());
        // Decoding with inJustDecodeBounds reads only the size. 300 wide and 400 + 400 = 800 high
        // shows the two pages stacked top to bottom at full size.
        assertEquals(2, dialog.count);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dialog.path, o);
        assertEquals(300, o.outWidth);
        assertEquals(800, o.outHeight);
        // While the preview is up, the menu shows the action_nodone item.
        assertTrue(menu(a).findItem(R.id.action_nodone).isVisible());

        // The QR code picture saved on start is appended below the merged pages on confirm.
        final File code = new File(CacheConfig.Dir.DIR_NAME_DATA + "newcodepic.png");
        // Confirming needs this file to be written, so the test first waits for it to be
        // non-empty.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return code.length() > 0;
            }
        });
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming starts the share screen with the final picture in the data extra.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals("cn.renrador.app.note.wxapi.WXEntryActivity", share.getComponent().getClassName());
        ShareImgEntity entity = share.getParcelableExtra("data");
        assertEquals(CacheConfig.Dir.DIR_NAME_DATA + "mergenshare.jpg", entity.getUrl());
        BitmapFactory.decodeFile(entity.getUrl(), o);
        // The height is 800 + 300 = 1100 px, so the appended code image adds 300 px below the
        // pages.
        assertEquals(800 + 300, o.outHeight);

        WXEntryActivity shareScreen = Robolectric.buildActivity(WXEntryActivity.class, share).setup().get();
        // The share screen opens with its qq target shown.
        assertTrue(shareScreen.findViewById(R.id.qq).isShown());
    }

    @Test
    public void aMergedPictureThatCannotBeWrittenIsNotShared() throws Exception {
        page("b1", true);
        final NoteShareActivity a = open("b1");
        select(a, 0);
        a.onOptionsItemSelected(menu(a).findItem(R.id.action_done));
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(NoteShareDialog.class.getName()) != null);
        final File code = new File(CacheConfig.Dir.DIR_NAME_DATA + "newcodepic.png");
        waitFor(() -> code.length() > 0);
        // a folder stands where the merged picture is written
        File blocked = new File(CacheConfig.Dir.DIR_NAME_DATA + "mergenshare.jpg", "x");
        // delete clears any earlier mergenshare.jpg. mkdirs then makes that path a folder holding
        // x, so writing the picture there fails.
        blocked.getParentFile().delete();
        assertTrue(blocked.mkdirs());
        try {
            NoteShareDialog dialog = (NoteShareDialog) a.getSupportFragmentManager().findFragmentByTag(NoteShareDialog.class.getName());
            ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The failure shows the share_fail toast and starts no share screen.
            assertEquals(a.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            blocked.delete();
            blocked.getParentFile().delete();
        }
    }

    @Test
    public void blankSelectionAsksToWriteSomething() throws Exception {
        // b1 is all white and b2 has no file, so nothing on the picked pages is written.
        page("b1", false);
        final NoteShareActivity a = open("b1", "b2");
        select(a, 0);
        select(a, 1);
        a.onOptionsItemSelected(menu(a).findItem(R.id.action_done));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(a.getString(R.string.write_something), ShadowToast.getTextOfLatestToast());
        // No preview opens, and the selection is emptied.
        assertNull(a.getSupportFragmentManager().findFragmentByTag(NoteShareDialog.class.getName()));
        assertEquals(0, a.adapter.getSelectBlockList().size());
    }

    @Test
    public void atMostNinePagesArePicked() {
        // There are ten blocks and none has a page file; the test checks only the selection cap.
        NoteShareActivity a = open("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
        for (int i = 0; i < 10; i++)
            select(a, i);
        // The tenth tap is refused: the list keeps 9 and a toast names the limit.
        assertEquals(9, a.adapter.getSelectBlockList().size());
        assertEquals("Choose at most 9 pages", ShadowToast.getTextOfLatestToast());
    }
}
