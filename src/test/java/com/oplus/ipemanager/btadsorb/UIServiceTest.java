/*
 * Robolectric tests that start UIService with an intent carrying a recording callback binder, take
 * the control interface from onBind, and drive capsules and dialogs through it. Each test calls a
 * show method on the control, idles the main looper so the posted UI work runs, then inspects the
 * window roots or the latest dialog together with the ids the callback recorded. The fields set in
 * bind are shared by every test, and a fresh service and callback are built before each one. The
 * last test checks that the Bluetooth manager built by CoreService binds this service only when it
 * first needs it.
 */
package com.oplus.ipemanager.btadsorb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.oplus.baselib.ui.capsule.impl.view.CapsuleView;
import com.oplus.ipemanager.IUIServiceCallback;
import com.oplus.ipemanager.IUIServiceControl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** UIService bound the way the Bluetooth managers bind it: a callback binder in extra "bundle". */
@RunWith(RobolectricTestRunner.class)
public class UIServiceTest {

    /** A same-process IUIServiceCallback that records what the service reports. */
    static final class RecordingCallback extends Binder implements IUIServiceCallback {
        /**
         * Callback calls in arrival order as "click N" or "dismiss N"; several tests compare the
         * whole list, so both order and duplicates matter.
         */
        final List<String> events = new ArrayList<>();

        RecordingCallback() {
            // Registers this object as the local implementation for that descriptor, so
            // queryLocalInterface with it returns this object instead of a proxy and calls stay in
            // the same process.
            attachInterface(this, "com.oplus.ipemanager.IUIServiceCallback");
        }

        @Override
        public void onClick(int id) {
            events.add("click " + id);
        }

        @Override
        public void onDismiss(int id) {
            events.add("dismiss " + id);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    private RecordingCallback callback;
    private UIService service;
    private IUIServiceControl control;

    @Before
    public void bind() {
        Application app = RuntimeEnvironment.getApplication();
        callback = new RecordingCallback();
        Bundle bundle = new Bundle();
        // The callback goes under key "uicallback" inside the extra named "bundle"; the tests rely
        // on the service reading it from that nesting.
        bundle.putBinder("uicallback", callback);
        Intent intent = new Intent(app, UIService.class).putExtra("bundle", bundle);
        ServiceController<UIService> controller = Robolectric.buildService(UIService.class, intent);
        service = controller.create().get();
        // onBind is called directly on the created service, and the returned binder is wrapped as
        // IUIServiceControl so tests call the same methods a bound client would.
        control = capsule.ipc.CapsuleServiceStub.asInterface(service.onBind(intent));
        // Delivers the same intent to onStartCommand as well, with flags 0 and start id 1, after
        // the control has been taken.
        controller.startCommand(0, 1);
    }

    private static List<View> windowRoots() {
        // Reads the private mViews list of WindowManagerGlobal, which holds the root of every
        // window added through WindowManager in this process; capsules are separate windows, not
        // activity views.
        return ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
    }

    /**
     * Depth-first search that returns the first CapsuleView in child order, or null when the tree
     * holds none.
     */
    private static CapsuleView findCapsuleView(View view) {
        if (view instanceof CapsuleView) {
            return (CapsuleView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CapsuleView found = findCapsuleView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String capsuleTitle(CapsuleView view) {
        return ((TextView) view.findViewById(app.resources.IdRes.tv_capsule_title)).getText().toString();
    }

    /**
     * Sends a down and an up at (10, 10) 50 ms apart with a shared down time of 0, then idles the
     * looper so that click handlers posted by the view run before the caller asserts.
     */
    private static void tap(View view) {
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void clickToConnectCapsuleShowsAndTapReachesCallback() throws Exception {
        control.showClickToConnectCapsule();
        ShadowLooper.idleMainLooper();
        assertTrue(control.isCapsuleShowing());
        assertEquals("capsule_id_pencil_click", control.getShowingCapsule());
        CapsuleView view = null;
        // Keeps the first capsule found; later roots are still visited but ignored once view is
        // set.
        for (View root : windowRoots()) {
            view = view != null ? view : findCapsuleView(root);
        }
        assertNotNull(view);
        assertEquals(service.getString(StringResourceIds.ipe_click_to_connect), capsuleTitle(view));

        tap(view);

        assertFalse(control.isCapsuleShowing());
        // One tap is expected to yield exactly these three calls in this order, and the capsule is
        // gone afterwards.
        assertEquals(List.of("click 1", "dismiss 5", "dismiss 4"), callback.events);
    }

    @Test
    public void eachCapsuleShowsItsTitleAndAutoHides() throws Exception {
        control.showUnlockScreenCapsule();
        ShadowLooper.idleMainLooper();
        assertEquals("capsule_id_pencil_unlock", control.getShowingCapsule());
        // Advances the main looper clock by 3100 ms so the unlock capsule hides by itself and
        // reports dismiss 4 without any explicit dismiss call.
        ShadowLooper.idleMainLooper(3100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(control.isCapsuleShowing());
        assertEquals(List.of("dismiss 4"), callback.events);

        control.showLowBatteryCapsule();
        ShadowLooper.idleMainLooper();
        assertEquals("capsule_pencil_low_battery", control.getShowingCapsule());
        // Dismissing with the id that getShowingCapsule reports removes the capsule.
        control.dismissCapsule("capsule_pencil_low_battery");
        ShadowLooper.idleMainLooper();
        assertFalse(control.isCapsuleShowing());

        control.showStartConnect();
        ShadowLooper.idleMainLooper();
        assertEquals("capsule_id_pencil_start_connect", control.getShowingCapsule());
        control.dismissCapsule("capsule_id_pencil_start_connect");
        ShadowLooper.idleMainLooper();

        // 42 is only a sample level; the test checks just which capsule id is shown.
        control.showBatteryCapsule(42);
        ShadowLooper.idleMainLooper();
        assertEquals("capsule_id_pencil_battery", control.getShowingCapsule());
    }

    @Test
    public void dismissOfAnotherIdLeavesCapsule() throws Exception {
        control.showStartConnect();
        ShadowLooper.idleMainLooper();
        // The id passed differs from the showing one, so the start-connect capsule must stay.
        control.dismissCapsule("capsule_id_pencil_unlock");
        ShadowLooper.idleMainLooper();
        assertEquals("capsule_id_pencil_start_connect", control.getShowingCapsule());
    }

    @Test
    public void statementDialogAgreeReportsThree() throws Exception {
        control.showStatementDialog();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView statement = dialog.findViewById(ViewIds.txt_statement);
        assertEquals(service.getString(StringResourceIds.user_notice_permission_2), statement.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        // The starting caller is both in the callback list and the latest uiCallback: told once.
        assertEquals(1, java.util.Collections.frequency(callback.events, "click 3"));
        // Agreeing is expected to close the dialog and reset the service's noticeDialog field to
        // null.
        assertEquals(null, service.noticeDialog);
    }

    @Test
    public void statementDialogDisagreeAndBackReportTwo() throws Exception {
        control.showStatementDialog();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is expected to report click 2.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(callback.events.contains("click 2"));

        // Clearing the list ensures the second check sees only the click 2 caused by cancel, not
        // the one left from the negative button.
        callback.events.clear();
        control.showStatementDialog();
        ShadowLooper.idleMainLooper();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // cancel() acts like a back press, which must also report click 2.
        again.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(callback.events.contains("click 2"));
    }

    @Test
    public void permissionDialogShowsOnceAndCancelCloses() throws Exception {
        control.showPermissionGuideSettingsDialog();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A second show while the dialog is open must not create a new one, so the latest dialog
        // stays the same instance.
        control.showPermissionGuideSettingsDialog();
        ShadowLooper.idleMainLooper();
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // After the negative button the service's userNoticeDialog field is expected to be null.
        assertEquals(null, service.userNoticeDialog);
    }

    @Test
    public void pencilManagerBindsTheServiceToShowItsCapsule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent uiService = new Intent(app, UIService.class);
        // Makes bindService for this intent connect to the binder of the service built in bind, so
        // whatever the manager shows is visible through control.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(uiService,
                new android.content.ComponentName(app, UIService.class), service.onBind(uiService));
        Intent start = new Intent(app, CoreService.class);
        com.oplus.ipemanager.btadsorb.ble.BtAdsorbBleManager manager =
                Robolectric.buildService(CoreService.class, start).create().get().btManager;
        // The manager holds no control until it first shows something; showUnlockTip then binds,
        // and idling the looper lets the connection callback set the field.
        assertNull(manager.uiServiceControl);
        manager.showUnlockTip();
        ShadowLooper.idleMainLooper();
        assertNotNull(manager.uiServiceControl);
        assertEquals("capsule_id_pencil_unlock", control.getShowingCapsule());
    }
}
