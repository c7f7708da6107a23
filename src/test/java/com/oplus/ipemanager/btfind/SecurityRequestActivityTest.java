/*
 * Robolectric tests of SecurityRequestActivity's three outcomes: a granted request, a denied one,
 * and a permission already held. Each test starts the activity, reads the permission request the
 * shadow recorded, if there is one, feeds an answer to onRequestPermissionsResult, and checks the
 * broadcasts that resultBroadcasts picks out by the result action.
 */
package com.oplus.ipemanager.btfind;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The notification permission request: asks for POST_NOTIFICATIONS and broadcasts the user's answer. */
@RunWith(RobolectricTestRunner.class)
public class SecurityRequestActivityTest {
    /**
     * Action of the broadcast carrying the answer in its grantResult and permission extras.
     */
    private static final String RESULT = "com.oplus.ipemanager.action.PERMISSION_GRANTED";
    private static final String PERMISSION = "android.permission.POST_NOTIFICATIONS";

    /**
     * Keeps only the RESULT broadcasts from Robolectric's record of every intent the application
     * has broadcast.
     */
    private static List<Intent> resultBroadcasts(Application app) {
        return Shadows.shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> RESULT.equals(i.getAction())).toList();
    }

    @Test
    public void asksForNotificationPermissionAndBroadcastsTheGrant() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SecurityRequestActivity.class);
        // The intent must resolve, which shows the manifest declares the activity.
        assertTrue(app.getPackageManager().resolveActivity(intent, 0) != null);
        SecurityRequestActivity activity = Robolectric.buildActivity(SecurityRequestActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {PERMISSION}, request.requestedPermissions);
        // The activity stays open while the request is pending; it finishes once the answer is
        // reported.
        assertFalse(activity.isFinishing());

        // Calls the result callback directly with the recorded request code and permissions, in
        // place of the answer from the system dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        List<Intent> sent = resultBroadcasts(app);
        assertEquals(1, sent.size());
        // The default of false means a missing extra fails the check.
        assertTrue(sent.get(0).getBooleanExtra("grantResult", false));
        assertArrayEquals(new String[] {PERMISSION}, sent.get(0).getStringArrayExtra("permission"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedRequestBroadcastsFalse() {
        Application app = RuntimeEnvironment.getApplication();
        SecurityRequestActivity activity = Robolectric.buildActivity(SecurityRequestActivity.class).setup().get();
        // A denied answer is still broadcast exactly once; the default of true in the read below
        // means a missing extra fails the check.
        activity.onRequestPermissionsResult(3000, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_DENIED});
        List<Intent> sent = resultBroadcasts(app);
        assertEquals(1, sent.size());
        assertFalse(sent.get(0).getBooleanExtra("grantResult", true));
    }

    @Test
    public void permissionAlreadyHeldReportsGrantedAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting before creation makes the activity skip the request: none is recorded, a
        // granted result is broadcast, and the activity finishes.
        Shadows.shadowOf(app).grantPermissions(PERMISSION);
        SecurityRequestActivity activity = Robolectric.buildActivity(SecurityRequestActivity.class).setup().get();
        assertEquals(null, Shadows.shadowOf(activity).getLastRequestedPermission());
        assertTrue(resultBroadcasts(app).get(0).getBooleanExtra("grantResult", false));
        assertTrue(activity.isFinishing());
    }
}
