/*
 * Boots the application in Robolectric with native graphics. The order of setup matters: the
 * device id, the storage grants, the service binding and the pen are all in place before the
 * launcher activity is created, so its start-up code sees them. After the main looper drains, the
 * decor view is drawn into a bitmap and written as a PNG. The texts are then gathered by a
 * recursive walk of the view tree.
 */
package cn.renrador.app.note;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import cn.renrador.pen.service.RobotRemoteService;
import cn.renrador.pen.stub.StandInPen;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a phone would, in Robolectric: the pen service bound on request, the stand-in pen
 * switched on, the manifest's launcher activity started. Saves the screen to target/start.png and prints
 * its visible texts. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A phone has a device id and the user grants storage when asked.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d0c0ffee01");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Any bindService call for RobotRemoteService is answered with the binder of a service
        // created here, so the app connects without the service being started by the system.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RobotRemoteService.class),
                Robolectric.buildService(RobotRemoteService.class).create().get().onBind(new Intent()));
        // The pen is only installed here; nothing in this test calls connectDevice.
        new StandInPen("C4:00:00:00:00:01", "Pen", 8).install(app);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity in this package that answers MAIN with LAUNCHER; get(0) throws
        // if the manifest declares none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // The class is loaded by name, so the test follows whatever the manifest declares instead
        // of naming a class itself.
        Class<? extends Activity> main = app.getClassLoader().loadClass(info.activityInfo.name).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the window is laid out and
        // has a size to draw at.
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream fails if no target
        // directory exists there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + main.getName() + ", screen saved to target/start.png; visible texts:");
        printTexts(screen);
    }

    /**
     * Depth-first walk in child order. isShown is false when the view or any of its ancestors is
     * not visible, so returning early skips the whole hidden subtree.
     */
    private static void printTexts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
