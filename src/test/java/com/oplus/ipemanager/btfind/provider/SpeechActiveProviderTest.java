/*
 * Robolectric tests of the speech provider's call methods as the voice assistant invokes them
 * through a ContentProviderClient. openClient creates the provider from its manifest entry and
 * returns a client. The first test opens the pencil settings page, then sets up a fake CoreService
 * binder reporting a connected pencil and switches stylus handwriting off. The second test makes
 * CoreService unbindable and checks that the switch call still returns. Results are read from the
 * returned Bundle's apiproxy_biz keys, the next started activity and Settings.Secure.
 */
package com.oplus.ipemanager.btfind.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;

import com.oplus.ipemanager.IUIPageCallback;
import com.oplus.ipemanager.btadsorb.StringResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** The voice assistant calls the speech provider the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class SpeechActiveProviderTest {
    private static final String AUTHORITY = "com.oplus.ipemanager.btfind.provider.SpeechActiveProvider";
    private static final String SETTINGS_PAGE = "com.oplus.ipemanager.btadsorb.setting.activity.PencilSettingActivity";

    /**
     * Each test calls this first and closes the returned client at the end.
     */
    private static ContentProviderClient openClient() {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo info = app.getPackageManager().resolveContentProvider(AUTHORITY, 0);
        assertNotNull(info);
        Robolectric.buildContentProvider(SpeechActiveProvider.class).create(info);
        // On a device ContentResolver.call goes through the provider's client binder to call(authority, ...);
        // Robolectric's ContentResolver.call skips that step; the client's call with the authority keeps it.
        return app.getContentResolver().acquireContentProviderClient(Uri.parse("content://" + AUTHORITY));
    }

    @Test
    public void assistantOpensSettingsPageAndSwitchesHandwritingOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentProviderClient client = openClient();

        // Null extras are accepted. The expected success answer is code 0 with
        // open_pencil_setting_page as the TTS text, and the settings activity must be the next one
        // started.
        Bundle page = client.call(AUTHORITY, "api_open_handwritten_pen_settings_page", null, null);
        assertEquals(0, page.getInt("apiproxy_biz_code"));
        assertEquals(app.getString(StringResourceIds.open_pencil_setting_page), page.getString("apiproxy_biz_tts"));
        assertEquals(SETTINGS_PAGE, shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // CoreService runs in the ":ble" process; its page callback reports a connected pencil.
        IUIPageCallback connected = (IUIPageCallback) Proxy.newProxyInstance(IUIPageCallback.class.getClassLoader(),
                new Class<?>[] {IUIPageCallback.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getConnectState":
                            return 2;
                        case "getConnectedPencilMac":
                            return "";
                        default:
                            return method.getReturnType() == boolean.class ? false
                                    : method.getReturnType() == int.class ? 0 : null;
                    }
                });
        Binder binder = new Binder();
        // attachInterface makes queryLocalInterface on this binder return the proxy, so the AIDL
        // asInterface yields the proxy itself instead of a remote stub.
        binder.attachInterface(connected, IUIPageCallback.DESCRIPTOR);
        ComponentName coreService = new ComponentName(app, "com.oplus.ipemanager.btadsorb.CoreService");
        // A bind with the battery-notify action aimed at CoreService receives this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.oplus.ipemanager.action.BATTERY_NOTIFY").setComponent(coreService), coreService, binder);
        // onServiceConnected is then called inside bindService rather than posted, so a caller
        // waiting for the connection gets it without the main looper running.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        // Handwriting starts at 1, so the call's effect shows as a change to 0.
        Settings.Secure.putInt(app.getContentResolver(), "stylus_handwriting_enabled", 1);

        Bundle off = client.call(AUTHORITY, "api_close_handwritten_note_switch", null, new Bundle());
        assertEquals(0, off.getInt("apiproxy_biz_code"));
        assertEquals(app.getString(StringResourceIds.close_ipe_scribe), off.getString("apiproxy_biz_text"));
        // The -1 default separates a written 0 from a missing setting.
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "stylus_handwriting_enabled", -1));
        client.close();
    }

    @Test
    public void switchAnswersWhenCoreServiceCannotBeBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentProviderClient client = openClient();
        // From here on, every bind to CoreService fails.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, "com.oplus.ipemanager.btadsorb.CoreService"));
        // The call runs on its own thread so that a blocked call cannot hang the test.
        Thread caller = new Thread(() -> {
            try {
                client.call(AUTHORITY, "api_close_handwritten_note_switch", null, new Bundle());
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
        });
        // A daemon thread does not keep the JVM alive if the call never returns.
        caller.setDaemon(true);
        caller.start();
        // Waits up to 10 seconds; a thread still alive after that means the call did not return.
        caller.join(10000);
        assertFalse("the call still waits for a connection that never comes", caller.isAlive());
        client.close();
    }
}
