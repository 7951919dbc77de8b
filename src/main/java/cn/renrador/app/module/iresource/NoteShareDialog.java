/*
 * Dialog fragment that previews one image; on confirm it appends a QR code picture below the image
 * and shares the merged JPEG. newInstance stores the path and the count as arguments, and onCreate
 * reads them back. onCreateDialog shrinks the preview by a factor chosen from the count. Confirm
 * runs addCodeBitmap, which decodes the source, scales the stored code picture to the same width,
 * stacks the two with mergenJPG and writes the result to a fixed file through createFile. Tapping
 * the preview or the look link opens the original file in an outside viewer.
 */
package cn.renrador.app.module.iresource;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.renrador.app.R;
import cn.renrador.app.config.CacheConfig;
import cn.renrador.app.utils.helper.BitmapHelper;
import cn.renrador.app.wxapi.ShareImgEntity;
import cn.renrador.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

public class NoteShareDialog extends DialogFragment {

    @BindView(R.id.ibtn_share_photo)
    ImageView image;

    String path;

    /**
     * Number of images in the share, used only to choose the preview compression value.
     */
    int count;

    public static NoteShareDialog newInstance(String imagePath, int imageCount) {

        Bundle args = new Bundle();

        args.putString("path", imagePath);
        args.putInt("count", imageCount);

        NoteShareDialog fragment = new NoteShareDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, path stays null and count stays 0.
        if (getArguments() != null) {
            path = getArguments().getString("path");

            count = getArguments().getInt("count");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_note_share_dia, null);
        ButterKnife.bind(this, dialogView);

        // Value passed to compressToTargetSize: 32 for one image, 16 for two or three, 8 for four
        // to six, and 4 for seven to nine and for any other count such as 0 or 10.
        int quality = 4;
        switch (count) {
            case 1:
                quality = 32;
                break;
            case 2:
            case 3:
                quality = 16;
                break;
            case 4:
            case 5:
            case 6:
                quality = 8;
                break;
            case 7:
            case 8:
            case 9:
                quality = 4;
                break;
        }
        Bitmap bmp = BitmapHelper.instance(path).compressToTargetSize(path, quality);
        // If compression yields no bitmap, null is returned in place of a dialog.
        if (bmp != null) {
            image.setImageBitmap(bmp);
            return new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.share_photo))
                    .setView(dialogView)
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both buttons recycle the preview bitmap, since it is not drawn once
                            // the dialog closes.
                            bmp.recycle();
                        }
                    })
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            bmp.recycle();
                            // The merge reads the full source file again, not the compressed
                            // preview.
                            File tmp = addCodeBitmap(path);//添加二维码
                            // A merged file that could not be written is not shared.
                            if (tmp == null) {
                                Toast.makeText(getActivity(), R.string.share_fail, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The title is the merged file's name and the content is empty.
                            new ShareImgEntity.ShareBuilder(tmp.getAbsolutePath())
                                    .setTitle(FileUtils.getFileName(tmp.getAbsolutePath()))
                                    .setContent("")
                                    .build()
                                    .doShare(getActivity());
                        }
                    })
                    .create();
        }

        return null;
    }

    /**
     * Both views open the uncompressed source. From Android N on, a file URI handed to another app
     * fails, so a FileProvider content URI is used there, with the read grant flag letting the
     * viewer open it. Older versions use a plain file URI.
     */
    @OnClick({R.id.tv_look, R.id.ibtn_share_photo})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_look:
            case R.id.ibtn_share_photo:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getActivity(), "cn.renrador.app.note.provider", new File(path));
                } else {
                    uri = Uri.fromFile(new File(path));
                }
                intent.setDataAndType(uri, "image/*");
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * Returns null if the merged image cannot be written; the code picture is read from
     * newcodepic.png in the data folder.
     */
    private File addCodeBitmap(String sourcePath) {
        Bitmap bmpWithNoCode = BitmapFactory.decodeFile(sourcePath);//无二维码的bmp
        Bitmap bitmapCode = compressBmpWithWidth(
                new File(CacheConfig.Dir.DIR_NAME_DATA + "newcodepic.png"), bmpWithNoCode.getWidth());//二维码Bitmap
        Bitmap outBitmap = mergenJPG(bmpWithNoCode, bitmapCode);
        bitmapCode.recycle();
        bmpWithNoCode.recycle();
        return createFile(outBitmap);
    }

    private File createFile(Bitmap outBitmap) {
        boolean success;
        File dstFile;
        // Fixed output name, so each share overwrites the previous merged file; any existing copy
        // is deleted first.
        dstFile = new File(CacheConfig.Dir.DIR_NAME_DATA + "mergenshare.jpg");
        if (dstFile != null) {
            if (dstFile.exists())
                dstFile.delete();
            try {
                FileOutputStream fos = new FileOutputStream(dstFile);
                try {
                    // Quality 100. The compress result decides success; an exception also counts
                    // as failure, and either way null is returned.
                    success = outBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // Recycled after the stream closes, whether or not compress reported success.
                outBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        } else {
            success = false;
        }
        if (!success) {
            dstFile = null;
        }
        return dstFile;
    }

    /**
     * 按照文件根据传入的宽度压缩图片
     *
     * @param dstFile
     * @param targetwidth 根据这个参数等比压缩图片
     */
    private Bitmap compressBmpWithWidth(File dstFile, double targetwidth) {
        // A bounds-only decode reads the size, then a second decode loads the pixels; a 300-wide
        // code scaled to 1080 gets factor 3.6 and becomes 1080 by 1080.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dstFile.getAbsolutePath(), options);

        double sacle = targetwidth / options.outWidth;
        Matrix matrix = new Matrix();
        matrix.postScale((float) sacle, (float) sacle);
        return Bitmap.createBitmap(BitmapFactory.decodeFile(dstFile.getAbsolutePath()), 0, 0, options.outWidth, options.outHeight, matrix, true);
    }

    /**
     * Same two-pass scaling keyed on height: a 1080-high file scaled to 540 gets factor 0.5 on
     * both axes.
     */
    private Bitmap compressBmpWithHight(File dstFile, double targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dstFile.getAbsolutePath(), options);

        double sacle = targetHeight / options.outHeight;
        Matrix matrix = new Matrix();
        matrix.postScale((float) sacle, (float) sacle);
        return Bitmap.createBitmap(BitmapFactory.decodeFile(dstFile.getAbsolutePath()), 0, 0, options.outWidth, options.outHeight, matrix, true);
    }

    /**
     * @param fileOne 上方的图
     * @param fileTwo 拼接在下方的图
     * @return 新的bitmap
     */

    private Bitmap mergenJPG(Bitmap fileOne, Bitmap fileTwo) {
        // The output is as wide as the first bitmap and as tall as both together: 1080x1920 plus
        // 1080x1080 gives 1080x3000. The white fill shows wherever the second bitmap is narrower.
        int outWidth;
        int outHeight;
        outWidth = fileOne.getWidth();
        outHeight = fileOne.getHeight() + fileTwo.getHeight();
        Bitmap dstBit = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBit);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        int top = 0;
        Rect srcRect = new Rect(0, 0, fileOne.getWidth(), fileOne.getHeight());
        Rect dstRect = new Rect();
        dstRect.set(0, top, fileOne.getWidth(), fileOne.getHeight() + top);
        canvas.drawBitmap(fileOne, srcRect, dstRect, paint);
        top += fileOne.getHeight();
        // Both inputs are recycled inside this method, so callers must not draw them afterwards.
        fileOne.recycle();
        Rect srcRect1 = new Rect(0, 0, fileTwo.getWidth(), fileTwo.getHeight());
        Rect dstRect1 = new Rect();
        dstRect1.set(0, top, fileTwo.getWidth(), fileTwo.getHeight() + top);
        canvas.drawBitmap(fileTwo, srcRect1, dstRect1, paint);
        top += fileTwo.getHeight();
        fileTwo.recycle();
        return dstBit;
    }

    /**
     * 两张图片合成一张，第二张图片被放置在第一张图片中间
     *
     * @param firstBitmap
     * @param secondBitmap
     * @return
     */
    private Bitmap mergeOneBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        // 创建一个相同大小的图片
        Bitmap bitmap = Bitmap.createBitmap(
                firstBitmap.getWidth(),
                firstBitmap.getHeight(),
                firstBitmap.getConfig());
        // The copy takes the first bitmap's size and config. Integer offsets centre the second:
        // (1000 - 200) / 2 = 400. A larger second bitmap gets negative offsets and is clipped on
        // both sides.
        Canvas canvas = new Canvas(bitmap);

        Matrix mFirstMatrix = new Matrix();

        // 让后绘制第一张图片
        canvas.drawBitmap(firstBitmap, mFirstMatrix, null);

        // 绘制第二张图片，将其放置到合适的位置
        canvas.drawBitmap(secondBitmap,
                (firstBitmap.getWidth() - secondBitmap.getWidth()) / 2,
                (firstBitmap.getHeight() - secondBitmap.getHeight()) / 2,
                null);
        return bitmap;
    }
}
