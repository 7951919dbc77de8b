/*
 * Checks RenameFileDialog on a real file in the host's files folder. The text field starts with
 * the base name, the positive button stays off until the name changes, and confirming renames the
 * file on disk while keeping its extension. Host records what the callback receives, so the
 * request code and new file can be compared. rename is the shared show, type and confirm sequence
 * used by the two later tests, which cover a host without the callback and a rename that fails.
 */
package cn.renrador.app.common;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;

import cn.renrador.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RenameFileDialogTest {

    /**
     * Implements the dialog's callback so the test can read back the request code and the renamed
     * file; they stay 0 and null until it is called.
     */
    public static class Host extends FragmentActivity implements RenameFileDialog.EditFileNameCallback {
        long requestCode;
        File renamed;

        @Override
        public void renameCallback(long requestCode, File file) {
            this.requestCode = requestCode;
            this.renamed = file;
        }
    }

    @Test
    public void renamesTheBaseNameAndKeepsTheExtension() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        File clip = new File(host.getFilesDir(), "clip.mp4");
        assertTrue(clip.createNewFile());

        // Request code 7 must come back unchanged through the callback.
        RenameFileDialog.getInstance(7, clip).show(host.getSupportFragmentManager(), "rename");
        // Idling the main looper lets the fragment transaction run, so the dialog exists before it
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = ((TextInputLayout) dialog.findViewById(R.id.input_et)).getEditText();
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The field shows "clip" for "clip.mp4": the extension is not offered for editing.
        assertEquals("clip", name.getText().toString());
        // While the name is unchanged, the confirm button starts disabled.
        assertFalse(ok.isEnabled());

        name.setText("lecture");
        assertTrue(ok.isEnabled());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Typing "lecture" yields "lecture.mp4" in the same folder, and the old name no longer
        // exists.
        File renamed = new File(host.getFilesDir(), "lecture.mp4");
        assertTrue(renamed.exists());
        assertFalse(clip.exists());
        assertEquals(renamed, host.renamed);
        assertEquals(7, host.requestCode);
        assertFalse(dialog.isShowing());
    }

    /** Shows the dialog for a new clip.mp4 in the host's files, types the name and confirms. */
    private static AlertDialog rename(FragmentActivity host, String name) throws Exception {
        // Each call creates clip.mp4 afresh and asserts the creation succeeded, so it fits one
        // call per test.
        assertTrue(new File(host.getFilesDir(), "clip.mp4").createNewFile());
        RenameFileDialog.getInstance(7, new File(host.getFilesDir(), "clip.mp4")).show(host.getSupportFragmentManager(), "rename");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.input_et)).getEditText().setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void aHostWithoutTheCallbackStillGetsTheFileRenamed() throws Exception {
        // A plain FragmentActivity does not implement the callback, yet the rename still happens
        // and the dialog closes.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlertDialog dialog = rename(host, "lecture");
        assertTrue(new File(host.getFilesDir(), "lecture.mp4").exists());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFailedRenameKeepsTheFileAndSaysSo() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The new name points into a folder that does not exist, so the rename fails: the original
        // stays, the callback is never called, and a toast reports the failure.
        rename(host, "no-such-folder/lecture");
        assertTrue(new File(host.getFilesDir(), "clip.mp4").exists());
        assertNull(host.renamed);
        assertEquals("The file could not be renamed", ShadowToast.getTextOfLatestToast());
    }
}
