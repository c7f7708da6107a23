package com.valberen.vfxsdk.doodleengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.FrameLayout;

import com.valberen.vfxsdk.doodleengine.view.PaintSurfaceView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A trial canvas set up the way the touch-feedback page does it (stylus only, fingers off,
 * writing feedback off, lifecycle driven by hand): a stylus stroke reaches the engine, a finger
 * stroke does not, clear empties the canvas, and the emergency save of a configuration change is
 * loaded back into a new canvas.
 */
@RunWith(RobolectricTestRunner.class)
public class PaintViewStrokeTest {

    static final class Recorder implements PaintView.PaintViewListener {
        int initialized;
        int loaded;

        @Override
        public void initialized() {
            initialized++;
        }

        @Override
        public void onLoaded() {
            loaded++;
        }
    }

    private PaintView newTrialCanvas(Activity activity, Recorder recorder) {
        FrameLayout container = new FrameLayout(activity);
        PaintView paintView = new PaintView(activity);
        container.addView(paintView, new FrameLayout.LayoutParams(400, 300));
        activity.setContentView(container);
        paintView.addListener(recorder);
        paintView.setWritingFeedbackDisabled(true);
        paintView.setStylus(true);
        paintView.enableFingerTouchEvent(false);
        paintView.onCreate();
        paintView.onStart();
        paintView.onResume();
        // Robolectric's SurfaceView never makes a surface; hand one to the canvas's surface view.
        Surface surface = new Surface(new SurfaceTexture(0));
        ((PaintSurfaceView) paintView.getChildAt(0)).surfaceCreated(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        });
        return paintView;
    }

    private static MotionEvent event(long downTime, int action, float x, float y, int toolType) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = 0;
        properties.toolType = toolType;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        coords.pressure = 0.8f;
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 1,
                new MotionEvent.PointerProperties[] {properties}, new MotionEvent.PointerCoords[] {coords},
                0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    private static void stroke(PaintView paintView, int toolType) {
        long down = SystemClock.uptimeMillis();
        paintView.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 20f, 20f, toolType));
        paintView.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 60f, 40f, toolType));
        paintView.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 120f, 80f, toolType));
        paintView.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 150f, 90f, toolType));
    }

    @Test
    public void stylusStrokeReachesEngineAndClearEmptiesCanvas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        PaintView paintView = newTrialCanvas(activity, recorder);
        assertEquals(1, recorder.initialized);
        paintView.setPaint(new Paint(Paint.Type.BALLPEN, 1, 0f, 0f, 0f, 1f, Paint.GeometryType.LINE));

        stroke(paintView, MotionEvent.TOOL_TYPE_FINGER);
        assertTrue("finger strokes are off on the trial canvas", paintView.isStrokeEmpty());

        stroke(paintView, MotionEvent.TOOL_TYPE_STYLUS);
        assertFalse("the stylus stroke reached the engine", paintView.isStrokeEmpty());

        paintView.clear();
        assertTrue(paintView.isStrokeEmpty());
        paintView.onDestroy();
    }

    @Test
    public void emergencySaveIsLoadedBackAfterConfigurationChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getFilesDir(), "left_paint_tmp.bin");
        PaintView before = newTrialCanvas(activity, new Recorder());
        before.setPaint(new Paint(Paint.Type.PENCIL, 1, 0f, 0f, 0f, 1f, Paint.GeometryType.LINE));
        stroke(before, MotionEvent.TOOL_TYPE_STYLUS);
        before.enableEmergencySave("", file.getAbsolutePath());
        before.onPause();
        before.onStop();
        before.onDestroy();
        assertTrue(file.length() > 0);

        Recorder recorder = new Recorder();
        PaintView after = newTrialCanvas(activity, recorder);
        assertTrue(after.isStrokeEmpty());
        assertEquals(PaintView.FileCode.Success, after.load("", file.getAbsolutePath()));
        assertEquals(1, recorder.loaded);
        assertFalse(after.isStrokeEmpty());
        after.onDestroy();
    }
}
