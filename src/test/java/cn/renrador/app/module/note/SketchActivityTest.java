/*
 * Drives the sketch screen through two launches in Robolectric. The first launch picks a colour
 * and a stroke weight in the picker dialog and checks that both are stored in preferences. The
 * second launch starts after the first is destroyed, connects StandInPen through the bound
 * RobotRemoteService, writes a short horizontal line, and checks its pixels in a rendered bitmap.
 * The main looper is drained after each step because the screen posts its work there.
 */
package cn.renrador.app.module.note;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;

import cn.renrador.app.R;
import cn.renrador.app.module.note.sketch.SketchView;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.IRemoteRobotService;
import cn.renrador.pen.service.RobotRemoteService;
import cn.renrador.pen.stub.StandInPen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SketchActivityTest {
    /**
     * Expected ARGB value of the second swatch in the picker's first row, compared both with the
     * stored preference and with a rendered pixel.
     */
    private static final int RED = 0xFFE53935;

    /**
     * Runs every task queued on the paused main looper, so clicks, dialogs and service callbacks
     * take effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J24: the picked colour and weight are kept in "sketch_profile" and the next sketch draws pen points with them. */
    @Test
    public void keepsThePickedPenAndDrawsPenPointsWithIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The pen is installed with the T9A device type, and its address is what connectDevice is
        // given later.
        StandInPen pen = new StandInPen("AA:BB:CC:DD:EE:01", "Pen", DeviceType.T9A.getValue()).install(app);
        IRemoteRobotService service = IRemoteRobotService.Stub.asInterface(
                Robolectric.buildService(RobotRemoteService.class).create().get().onBind(new Intent()));
        // Any bindService call for RobotRemoteService now gets this binder, so the activities use
        // the same service instance the test drives.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RobotRemoteService.class), service.asBinder());

        ActivityController<SketchActivity> first = Robolectric.buildActivity(SketchActivity.class).setup();
        idle();
        first.get().findViewById(R.id.paintStrokeView).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.colorTagParent)).getChildAt(0)).getChildAt(1).performClick();
        picker.findViewById(R.id.strok_parent).findViewWithTag("05").performClick();
        picker.findViewById(R.id.creat_new_note).performClick();
        idle();
        SharedPreferences sp = app.getSharedPreferences("sketch_profile", Context.MODE_PRIVATE);
        assertEquals(RED, sp.getInt("color", 0));
        assertEquals(4f, sp.getFloat("weight", 0), 0.01f);   // "05": 5 x 0.8dp
        // The first activity is destroyed before the second launch, so the pen settings can only
        // reach the second through the stored profile.
        first.pause().stop().destroy();

        SketchActivity act = Robolectric.buildActivity(SketchActivity.class).setup().get();
        idle();
        service.connectDevice(pen.address);
        idle();
        // Two pen-down points at equal y followed by a pen-up make one horizontal stroke from x
        // 8000 to 14000 in pen coordinates, at pressure 512.
        pen.write(StandInPen.STATE_DOWN, 8000, 8000, 512);
        pen.write(StandInPen.STATE_DOWN, 14000, 8000, 512);
        pen.write(StandInPen.STATE_UP, 14000, 8000, 0);
        idle();

        SketchView sketch = (SketchView) act.findViewById(R.id.whiteBoardView);
        Bitmap shot = Bitmap.createBitmap(sketch.getWidth(), sketch.getHeight(), Bitmap.Config.ARGB_8888);
        sketch.draw(new Canvas(shot));
        // Pen coordinates are scaled by the smaller ratio to a 22600 by 16000 area. For a 1130 by
        // 800 view both ratios are 0.05, so y is 400 and x 11000, midway along the line, lands on
        // pixel 550.
        float scale = Math.min(sketch.getWidth() / 22600f, sketch.getHeight() / 16000f);
        int y = Math.round(8000 * scale);
        assertEquals(RED, shot.getPixel(Math.round(11000 * scale), y));
        // Ten pixels below the line must stay white, so the stroke is expected to be thinner than
        // that.
        assertEquals(0xFFFFFFFF, shot.getPixel(Math.round(11000 * scale), y + 10));
        // x 16000 lies past the stroke's end at 14000, so that pixel must be untouched white.
        assertEquals(0xFFFFFFFF, shot.getPixel(Math.round(16000 * scale), y));
    }
}
