/*
 * Main note-list screen. On first launch it shows a one-page guide; once the base class reports
 * user info it checks storage write permission and either asks for it, offers a dialog leading to
 * the app's settings, or creates the cache folders and starts the pen service. A refused or
 * cancelled permission request closes the screen. Page and category events open or create the
 * matching note, and outside an action mode leaving takes two back presses within a second.
 */
package cn.renrador.app.note.main;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.renrador.app.config.CacheConfig;
import cn.renrador.app.module.device.DeviceInfoActivity;
import cn.renrador.app.module.iresource.LocalNoteActivity;
import cn.renrador.app.note.R;
import cn.renrador.app.note.note.NoteActivity;
import cn.renrador.app.utils.PPWriteToast;
import cn.renrador.app.utils.PreferencesUtil;
import cn.renrador.app.utils.guideutil.GuideHelper;
import cn.renrador.model.entity.UserEntity;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.pen.RenraDorService;
import cn.renrador.pen.RenraDorServiceImpl;
import cn.renrador.utils.log.CLog;

import java.io.File;

public class NoteMainActivity extends LocalNoteActivity {

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show it.
     */
    private long lastTime = 0;

    /**
     * Created only in setUpAppFolder, so it stays null until write permission has been granted.
     */
    private RenraDorService renraDorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The guide appears until it has been shown once: showGuide stores the "show" flag as
        // true. A missing flag counts as false.
        if (!PreferencesUtil.getAppSP().getBoolean("show", false)) {
            showGuide();
        }

    }

    @Override
    protected void onUserInfoLoaded(UserEntity userEntity) {
        super.onUserInfoLoaded(userEntity);
        // Permission checks and folder setup run here, after user info has loaded, rather than in
        // onCreate.
        checkSDPermission();
    }

    private void showGuide() {
        // The flag is saved before the guide is shown, so the guide will not reappear even if the
        // screen closes first.
        PreferencesUtil.getAppSP().edit().putBoolean("show", true).apply();
        final GuideHelper guideHelper = new GuideHelper(this);
        View guideView = guideHelper.inflate(R.layout.guide_activity_localnote);
        guideView.findViewById(R.id.mainnote_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideHelper.show(false);
                guideHelper.dismiss();
            }
        });
        guideHelper.addPage(new GuideHelper.TipData(guideView, Gravity.TOP));
        guideHelper.show(false);
    }

    @Override
    protected void toNoteActivity(NoteEntity entity) {
        NoteActivity.launch(this, entity, true);
    }

    @Override
    public void onCreateNoteResult(NoteEntity noteEntity) {
        super.onCreateNoteResult(noteEntity);
    }

    @Override
    protected void toNoteActivity(NoteEntity entity, int page) {
        NoteActivity.launch(this, entity, true, page);
    }

    private void checkSDPermission() {
        if (ContextCompat.checkSelfPermission(NoteMainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // True only after an earlier denial without "don't ask again", and then the system
            // prompt is shown again. It is false before the first request and after a permanent
            // denial, and both get the dialog that opens this app's settings page.
            if (ActivityCompat.shouldShowRequestPermissionRationale(NoteMainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Request code 0 is the one onRequestPermissionsResult checks for.
                ActivityCompat
                        .requestPermissions(NoteMainActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                0);
            } else {
                new AlertDialog.Builder(NoteMainActivity.this)
                        .setTitle(R.string.title_dia_notice)
                        .setMessage(R.string.msg_permission_sd)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(settingIntent, 0);
                            }
                        })
                        .create()
                        .show();
            }
        } else {
            setUpAppFolder();
        }
    }


    private void setUpAppFolder() {
        CLog.d(NoteMainActivity.class.getSimpleName(), getExternalCacheDir().getParentFile().getAbsolutePath());
        createCaches(CacheConfig.Dir.DIR_NAME_DATA, CacheConfig.Dir.DIR_NAME_PHOTO);
        renraDorService = new RenraDorServiceImpl(this);
        renraDorService.startRenraDorService(this,false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Setup continues only for request code 0 with the first result granted; a denial, a
        // cancelled request with empty grantResults, or any other code finishes the activity.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setUpAppFolder();
        } else {
            finish();
        }
    }

    private String setUpUserFolder() {
        return userInfo.getFileIdent();
    }

    private void createCaches(String... dirs) {
        for (String dirPath : dirs) {
            // Ensures a trailing separator, e.g. "x" becomes "x/" on Android; mkdirs also creates
            // missing parents and its result is not checked.
            if (!dirPath.endsWith(File.separator))
                dirPath += File.separator;
            File rootCacheDir = new File(dirPath);
            if (!rootCacheDir.exists()) {
                rootCacheDir.mkdirs();
            }
        }
    }

    @Override
    public void onBackPressed() {
            long currentTime = System.currentTimeMillis();
        // With an action mode open, back goes straight to the base class. Otherwise, e.g. hint at
        // 5000 ms and next press at 5600 ms gives 600 < 1000, so the base class handles that
        // press.
        if (actionMode == null && (currentTime - lastTime) >= 1000) {
            lastTime = currentTime;
            PPWriteToast.show(R.string.title_check_exit, Toast.LENGTH_SHORT);
        } else {
            super.onBackPressed();

        }
    }

    @Override
    public void onPageNumberAndCategory(int pageNumber, int category) {
        CLog.d("------>" + pageNumber + "--------->" + category);
        NoteEntity noteEntity = mNoteManageModule.getNoteEntity(String.valueOf(category));
        // Page numbers of zero or less are ignored; a positive one is saved before the note is
        // opened or created.
        if (pageNumber > 0) {
            PreferencesUtil.savePage(pageNumber);
            openT9Note(category, noteEntity);
        }
    }

    private void openT9Note(int category, NoteEntity noteEntity) {
        // With no note for the category, a new one is created whose name is the default resource
        // formatted with the category, e.g. "7".
        if (noteEntity == null) {
            String name = getString(R.string.note_name_default_t9, category + "");
            createNote(name, false, category, true);
        } else {
            toNoteActivity(noteEntity);
        }
    }

    private boolean isTopActivity() {
        boolean isTop = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn1 = am.getRunningTasks(1).get(0).topActivity;
        // Matches by substring against the fully qualified class name of the top activity in the
        // most recent task.
        if (cn1.getClassName().contains(DeviceInfoActivity.class.getSimpleName())) {
            isTop = true;
        }
        return isTop;
    }
}
