/*
 * Binds MainActivity to a real UIService, presses its unlock button and checks through the
 * service's own binder that the unlock capsule is showing. The binder is registered for the bind
 * intent before the activity starts, so the activity's bindService receives this very service and
 * both sides share its state.
 */
package com.oplus.ipemanager.btadsorb;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.ViewGroup;

import com.oplus.ipemanager.IUIServiceControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The test screen: its unlock button (MainButtonClickListener 4) shows the UI service's unlock capsule. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void unlockButtonShowsUnlockCapsuleOfUiService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, UIService.class);
        UIService service = Robolectric.buildService(UIService.class, bind).create().get();
        IBinder binder = service.onBind(bind);
        // Without this registration, Robolectric would give the activity's bindService no binder
        // and the click would never reach the service.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, UIService.class), binder);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // The buttons sit in the first child of the content view, and index 4 is the unlock
        // button.
        ViewGroup buttons = (ViewGroup) root.getChildAt(0);
        buttons.getChildAt(4).performClick();
        // Runs the work posted by the click before the capsule state is read.
        ShadowLooper.idleMainLooper();

        // asInterface wraps the same binder, so getShowingCapsule reads the state that the click
        // changed.
        IUIServiceControl control = capsule.ipc.CapsuleServiceStub.asInterface(binder);
        assertEquals("capsule_id_pencil_unlock", control.getShowingCapsule());
    }
}
