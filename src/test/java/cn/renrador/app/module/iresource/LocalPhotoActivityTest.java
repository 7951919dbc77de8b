/*
 * Tests the local photo screen under Robolectric. The test puts two .jpg files and one .png into
 * the photo cache folder and starts the activity. It waits until the list shows exactly two rows,
 * shares the first row through a chooser, then deletes the second row in select mode. The
 * waitForCount helper polls the main looper while background work fills the list. The choose
 * helper taps a row, then taps a button in the dialog that tap opened.
 */
package cn.renrador.app.module.iresource;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.renrador.app.R;
import cn.renrador.app.config.CacheConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalPhotoActivityTest {

    /** Idles the main looper until the list shows n photos (the presenter works on Rx threads). */
    private static void waitForCount(RecyclerView list, int n) throws InterruptedException {
        // The loop runs at most 200 rounds of 50 ms, about 10 s. Both the adapter count and the
        // laid-out child count must match, because getChildAt below only reaches rows that are
        // laid out. If the limit runs out, the assertion fails instead of the loop hanging.
        for (int i = 0; i < 200 && (list.getAdapter().getItemCount() != n || list.getChildCount() != n); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, list.getChildCount());
    }

    private static void choose(RecyclerView list, int position, int button) {
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the most recently shown dialog, so the idle before it must first
        // let the row's click handler open its dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** J25: lists the folder's .jpg files, shares one, deletes the selected. */
    @Test
    public void listsSharesAndDeletesPhotos() throws Exception {
        File dir = new File(CacheConfig.Dir.DIR_NAME_PHOTO);
        // mkdirs returns false when the folder already exists, so this only passes on a file
        // system that starts without it.
        assertTrue(dir.mkdirs());
        File a = new File(dir, "1.jpg"), b = new File(dir, "2.jpg");
        // The .png file is here to show that only .jpg files are listed: the wait below expects 2
        // rows, not 3.
        assertTrue(a.createNewFile() && b.createNewFile() && new File(dir, "note.png").createNewFile());

        LocalPhotoActivity act = Robolectric.buildActivity(LocalPhotoActivity.class).setup().get();
        RecyclerView list = (RecyclerView) act.findViewById(R.id.recyclerview);
        waitForCount(list, 2);
        assertEquals(View.GONE, act.findViewById(R.id.progress_view).getVisibility());

        choose(list, 0, R.id.btn_share);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("cn.renrador.app.note.fileProvider", uri.getAuthority());
        // listFiles has no fixed order: the shared photo is the one shown first
        File first = uri.getLastPathSegment().equals("1.jpg") ? a : b, second = first == a ? b : a;
        assertEquals(first.getName(), uri.getLastPathSegment());

        // select mode: the tapped photo is checked, then deleted from disk and the list
        choose(list, 0, R.id.btn_select);
        // Row 1 holds the second file, since the share step showed that row 0 is the first file.
        list.getChildAt(1).performClick();
        assertTrue(shadowOf(act).clickMenuItem(R.id.action_delete));
        waitForCount(list, 1);
        assertFalse(second.exists());
        assertTrue(first.exists());
    }
}
