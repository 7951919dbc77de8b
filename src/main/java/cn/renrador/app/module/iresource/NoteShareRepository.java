/*
 * Builds the files behind note sharing, each as a lazy Observable that does its work on whichever
 * thread subscribes. loadImages decodes each page path, joins the decoded pages into one JPEG and
 * answers its path. saveQRcodePic copies a drawable out as a PNG. Both write through writeBitmap,
 * which creates missing parent folders first.
 */
package cn.renrador.app.module.iresource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import cn.renrador.app.R;
import cn.renrador.app.config.CacheConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Merges the chosen page images of a note into one picture and keeps the QR code picture that the
 * share dialog appends below it.
 */
public class NoteShareRepository implements NoteShareContract.Repository {

    /**
     * Stacks the page images top to bottom on white and writes the result as
     * folderPath + domain + "_share.jpg". Answers "-1" when no page holds anything written
     * (missing files, or images of one plain colour).
     */
    @Override
    public Observable<String> loadImages(final List<String> imagePaths, final String folderPath, final String domain) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The first pass decodes and measures so the canvas size is known before any
                // drawing. Example: pages of 1000x1400 and 800x1400 give a 1000x2800 canvas.
                List<Bitmap> pages = new ArrayList<>();
                boolean written = false;
                int width = 0;
                int height = 0;
                for (String path : imagePaths) {
                    Bitmap page = BitmapFactory.decodeFile(path);
                    // Missing or unreadable files are skipped and take no space in the result.
                    if (page == null)
                        continue;
                    // One page with writing is enough to set written, yet isBlank still runs on
                    // every later page.
                    written |= !isBlank(page);
                    pages.add(page);
                    width = Math.max(width, page.getWidth());
                    height += page.getHeight();
                }
                if (!written) {
                    // Decoded pages are recycled before the early return so their pixel memory is
                    // freed.
                    for (Bitmap page : pages)
                        page.recycle();
                    return "-1";
                }
                Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(out);
                // White fills the strip to the right of any page that is narrower than the widest
                // one.
                canvas.drawColor(Color.WHITE);
                int top = 0;
                for (Bitmap page : pages) {
                    canvas.drawBitmap(page, 0, top, null);
                    top += page.getHeight();
                    // Each page is recycled right after drawing; its pixels already live in out.
                    page.recycle();
                }
                File dst = new File(folderPath, domain + "_share.jpg");
                writeBitmap(out, dst, Bitmap.CompressFormat.JPEG);
                out.recycle();
                return dst.getAbsolutePath();
            }
        });
    }

    /**
     * Writes the QR code picture to the data folder under the given file name.
     */
    @Override
    public Observable<String> saveQRcodePic(final Context context, final String fileName) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Bitmap code = BitmapFactory.decodeResource(context.getResources(), R.drawable.note_share_qrcode);
                // The file name is appended to the data-folder path by plain string concatenation
                // rather than by new File(parent, child).
                File dst = new File(CacheConfig.Dir.DIR_NAME_DATA + fileName);
                writeBitmap(code, dst, Bitmap.CompressFormat.PNG);
                code.recycle();
                return dst.getAbsolutePath();
            }
        });
    }

    /**
     * Compares every pixel with the top-left one, row by row, so only one row buffer is needed.
     * Any difference means the page has content. A page of any single colour, white or not, counts
     * as blank.
     */
    private static boolean isBlank(Bitmap bmp) {
        int w = bmp.getWidth();
        int[] row = new int[w];
        int first = bmp.getPixel(0, 0);
        for (int y = 0; y < bmp.getHeight(); y++) {
            bmp.getPixels(row, 0, w, 0, y, w, 1);
            for (int p : row)
                if (p != first)
                    return false;
        }
        return true;
    }

    /**
     * JPEG treats quality 100 as its highest setting, and PNG ignores it. The stream is closed in
     * finally even when compress throws.
     */
    private static void writeBitmap(Bitmap bmp, File dst, Bitmap.CompressFormat format) throws IOException {
        dst.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(dst);
        try {
            bmp.compress(format, 100, fos);
        } finally {
            fos.close();
        }
    }
}
