/*
 * Robolectric tests of the touch-feedback page's two trial canvases. openTrialArea seeds
 * Settings.Global, preferences and a shadow Bluetooth device to describe a connected pencil, binds
 * CoreService's binder to the drawing SDK's pencil-SDK intent, and starts
 * PencilTouchFeedbackActivity. Each test then takes the PencilTactileFeedbackFragment from the
 * fragment container, gives a canvas a surface through createSurface, and feeds it stylus events
 * built by event. Results come from the canvas's stroke state, the fragment's paint type and
 * button selection, or touch node 38 of OplusTouchNodeManager, which node38AfterWaiting polls
 * because the SDK writes it from another thread.
 */
package com.oplus.ipemanager.btadsorb.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Surface;

import com.oplus.ipemanager.StartPencil;
import com.oplus.ipemanager.btadsorb.CoreService;
import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilTouchFeedbackActivity;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilTactileFeedbackFragment;
import com.valberen.vfxsdk.doodleengine.PaintView;
import com.oplus.touchnode.OplusTouchNodeManager;
import com.valberen.vfxsdk.doodleengine.view.PaintSurfaceView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import prefs.PreferenceUtils;

/** The trial canvases of the touch-feedback page of a connected pencil of the project with the trial area. */
@RunWith(RobolectricTestRunner.class)
public class PencilTrialAreaTest {
    /**
     * Robolectric's application context; every settings, preference and binding write below goes
     * through it, and its package name is the one the pencil-SDK intent is limited to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a single-pointer stylus MotionEvent at (x, y) with a fixed pressure of 0.8. Callers
     * pass the same downTime to every event of one stroke, as the events of a real gesture share
     * one, while the event time is always the current uptime.
     */
    private static MotionEvent event(long downTime, int action, float x, float y) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        coords.pressure = 0.8f;
        // After the coordinate arrays come meta and button state 0, then x and y precision 1, then
        // device id, edge flags, source and flags, all 0.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 1,
                new MotionEvent.PointerProperties[] {properties}, new MotionEvent.PointerCoords[] {coords},
                0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /**
     * Writes the connected-pencil state and then starts the feedback activity, returning its
     * controller so tests can click, recreate or read the fragment. The state is written before
     * setup(), so it is already in place while the activity is created.
     */
    private org.robolectric.android.controller.ActivityController<PencilTouchFeedbackActivity> openTrialArea() {
        // The pencil name the app's pencil table maps to the project that has the trial area.
        String pencilName = StartPencil.projectPencilName("IceLand");
        // Connect state 2 and a MAC address in Settings.Global, the device name in preferences,
        // and the same name on the shadow remote device together describe the connected pencil.
        Settings.Global.putInt(context.getContentResolver(), "ipe_pencil_connect_state", 2);
        Settings.Global.putString(context.getContentResolver(), "ipe_pencil_mac_addr", "00:11:22:33:44:55");
        PreferenceUtils.putString(context, "sp_key_pencil_device_name", pencilName);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")).setName(pencilName);
        // The canvases' drawing SDK builds its stylus manager only when the app's settings page answers its action; the
        // manager then binds the pencil SDK of CoreService, as the manifest routes it.
        Intent sdk = new Intent("com.oplus.ipemanager.ACTION.PENCIL_SDK").setPackage(context.getPackageName());
        // Any bindService whose intent equals sdk is answered with this component and with the
        // binder of a CoreService built and created right here, so the binding succeeds without a
        // running service.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(sdk,
                new ComponentName(context, CoreService.class),
                Robolectric.buildService(CoreService.class, sdk).create().get().onBind(sdk));

        // setup() runs create, start, postCreate, resume and visible, so the fragment and its
        // views exist when it returns.
        org.robolectric.android.controller.ActivityController<PencilTouchFeedbackActivity> controller = Robolectric.buildActivity(
                PencilTouchFeedbackActivity.class, new Intent(context, PencilTouchFeedbackActivity.class)).setup();
        // Drains the work the activity posted to the main looper while starting, so tests see the
        // settled page.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Calls surfaceCreated on the canvas's first child, a PaintSurfaceView, with a fake holder.
     * This stands in for the callback a real window would deliver, and the tests call it before
     * dispatching any stroke.
     */
    private static void createSurface(PaintView canvas) {
        Surface surface = new Surface(new SurfaceTexture(0));
        ((PaintSurfaceView) canvas.getChildAt(0)).surfaceCreated(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        });
    }

    /**
     * Polls node 38 every 100 ms until it reads expected or 80 tries have passed, about 8 seconds
     * in all, then returns one last read. On a timeout the assertion therefore shows the actual
     * value instead of failing inside the loop.
     */
    private static String node38AfterWaiting(String expected) throws InterruptedException {
        OplusTouchNodeManager nodes = OplusTouchNodeManager.getInstance();
        for (int i = 0; i < 80 && !expected.equals(nodes.readNodeFile(38)); i++) {
            Thread.sleep(100); // the drawing SDK sends its commands from its own thread
        }
        return nodes.readNodeFile(38);
    }

    @Test
    public void trialArea_stylusOnTheFeedbackCanvasVibratesThePencil() throws Exception {
        // Written before the activity opens, so the page starts with written feedback on; the last
        // test writes false to cover the other case.
        PreferenceUtils.putBoolean(context, "sp_key_unic_written_feedback_state", true);
        PencilTouchFeedbackActivity activity = openTrialArea().get();
        PaintView canvas = ((PencilTactileFeedbackFragment) activity.getSupportFragmentManager()
                .findFragmentById(ViewIds.fragment_container)).rightPaintView;
        createSurface(canvas);
        // Lets anything the canvas posted in response to the new surface run before the first
        // touch.
        ShadowLooper.idleMainLooper();

        // Starting from 2 makes the wait for 3 meaningful: it can only pass once the stylus-down
        // has led to a write of the node.
        OplusTouchNodeManager.getInstance().writeNodeFile(38, "2"); // the pencil still
        long down = SystemClock.uptimeMillis();
        // The down and the up share one downTime and so form one stroke; the node must go to 3
        // while the stylus is down and back to 2 after it lifts.
        canvas.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 20f, 20f));
        assertEquals("vibration on while the stylus is down", "3", node38AfterWaiting("3"));
        canvas.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 60f, 40f));
        assertEquals("and off when it lifts", "2", node38AfterWaiting("2"));
    }

    @Test
    public void configurationChange_keepsThePaintType() {
        // Selects the highlighter, then recreate() destroys the activity and builds a new one from
        // its saved instance state, as a configuration change does.
        org.robolectric.android.controller.ActivityController<PencilTouchFeedbackActivity> controller = openTrialArea();
        controller.get().findViewById(ViewIds.btn_highlighter).performClick();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // controller.get() now returns the new activity, so the fragment is looked up again rather
        // than reusing the old one.
        PencilTactileFeedbackFragment page = (PencilTactileFeedbackFragment)
                controller.get().getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        // restoringState and a paintType of MARK together show that the new fragment took the
        // highlighter choice from the saved state.
        assertTrue(page.restoringState);
        assertTrue(page.paintType == com.valberen.vfxsdk.doodleengine.Paint.Type.MARK);
    }

    @Test
    public void trialArea_strokeReachesEngineAndClearsAfterwards() {
        PencilTouchFeedbackActivity activity = openTrialArea().get();
        PencilTactileFeedbackFragment page = (PencilTactileFeedbackFragment)
                activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        // The trial-area preference must be visible for this project's pencil before its canvas is
        // checked.
        assertTrue(page.trialAreaPreference.isVisible());
        PaintView canvas = page.leftPaintView;
        assertNotNull("the trial area was bound", canvas);

        createSurface(canvas);
        long down = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 20f, 20f));
        canvas.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 80f, 50f));
        canvas.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 120f, 70f));
        // isStrokeEmpty returning false right after the up shows that the down, move and up events
        // were taken in as a stroke.
        assertFalse("the stroke reached the engine", canvas.isStrokeEmpty());

        // Advances the main looper's clock by 1.6 seconds and runs everything due by then; the
        // canvas is expected to have cleared within that window.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertTrue("the area cleared after the stroke", canvas.isStrokeEmpty());

        // The paint-type buttons switch the tool of the canvases; the tapped one is the selected one.
        android.view.View pencilButton = activity.findViewById(ViewIds.btn_pencil);
        android.view.View ballpenButton = activity.findViewById(ViewIds.btn_ballpoint_pen);
        // Tapping the pencil button sets paintType to PENCIL and selects only that button; the
        // ballpoint button is checked as a sample of the others being unselected.
        pencilButton.performClick();
        assertTrue(page.paintType == com.valberen.vfxsdk.doodleengine.Paint.Type.PENCIL);
        assertTrue(pencilButton.isSelected());
        assertFalse(ballpenButton.isSelected());
        // Tapping the highlighter moves the selection: the type becomes MARK and the pencil button
        // loses its selected state.
        activity.findViewById(ViewIds.btn_highlighter).performClick();
        assertTrue(page.paintType == com.valberen.vfxsdk.doodleengine.Paint.Type.MARK);
        assertFalse(pencilButton.isSelected());
    }

    @Test
    public void writeFeedbackOff_theOverlayTakesTheStrokesOverTheCanvas() {
        // With written feedback off before opening, the page is expected to show the
        // overlay_disabled view over the trial area.
        PreferenceUtils.putBoolean(context, "sp_key_unic_written_feedback_state", false);
        PencilTouchFeedbackActivity activity = openTrialArea().get();
        // Advances the looper 200 ms so that work the page posted with a short delay has run
        // before the overlay is checked.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        PaintView canvas = ((PencilTactileFeedbackFragment) activity.getSupportFragmentManager()
                .findFragmentById(ViewIds.fragment_container)).leftPaintView;
        createSurface(canvas);
        android.view.View overlay = activity.findViewById(ViewIds.overlay_disabled);
        assertEquals(android.view.View.VISIBLE, overlay.getVisibility());
        // A stroke on the left canvas, given to the trial area as the window would.
        android.view.ViewGroup area = (android.view.ViewGroup) overlay.getParent();
        // Coordinates are in the parent's space, 40 pixels inside the overlay's top-left corner,
        // so the stroke starts on the overlay.
        float x = overlay.getLeft() + 40f;
        float y = overlay.getTop() + 40f;
        long down = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x, y));
        area.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, x + 60f, y + 30f));
        area.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x + 100f, y + 50f));
        // The canvas staying empty after a full down, move and up stroke shows that the overlay
        // consumed the touches.
        assertTrue("the greyed area keeps the canvas empty", canvas.isStrokeEmpty());
    }
}
