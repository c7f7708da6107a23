/*
 * Checks that the pencil detail page holds back its model request until the loading timer fires,
 * then saves the downloaded bytes below the app's files directory and hides the loading view. The
 * test serves a prepared folder through a local DeviceResourceServer and points the page at it
 * with a global setting. It opens the page through the shared DetailPage helper and steps the main
 * looper's virtual clock across the timer boundary. Each test gets its own DetailPage, which
 * tearDown closes.
 */
package com.oplus.ipemanager.btadsorb.mydevices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.oplus.ipemanager.btadsorb.ViewIds;
import com.oplus.ipemanager.btadsorb.mydevices.widget.PencilDetailModelView;
import com.oplus.mydevices.sdk.device.ConnectState;

import devresourceserver.DeviceResourceServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The detail page fetches the pencil's 3D model from the device-resource server
 * (stand-in on 127.0.0.1, named by the setting ipe_device_resource_server) once its 30 s loading
 * timer runs out, keeps it in files/pencil-model-detail/ and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailModelDownloadTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * JUnit creates a new instance for each test method, so this helper starts empty every time
     * and open fills its fields.
     */
    private final DetailPage page = new DetailPage();

    @After
    public void tearDown() {
        // Tears the activity down only if open got as far as building its controller.
        page.close();
    }

    @Test
    public void modelIsDownloadedFromTheResourceServerAfterTheLoadingTimeout() throws Exception {
        // the device-resource server on this machine holds the IceLand pencil's model and picture
        File root = temp.newFolder("resources");
        // The same folder name reappears as the cache subfolder asserted at the end of the test.
        File dir = new File(root, "OPN2401");
        assertTrue(dir.mkdirs());
        byte[] model = "stand-in 3D model of the pencil".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(dir, "model.glb").toPath(), model);
        Files.write(new File(dir, "picture.png").toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // The server is started before baseUrl is read, so the setting always holds the address of
        // a running server.
        DeviceResourceServer server = new DeviceResourceServer(root);
        server.start(0);
        try {
            // Written before open, so the page can already see the address when it is created.
            Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    "ipe_device_resource_server", server.baseUrl());
            page.open(ConnectState.CONNECTED);
            PencilDetailModelView view = page.controller.get().findViewById(ViewIds.model_view);
            assertEquals(View.VISIBLE, view.loadingView.getVisibility());

            // the loading timer counts 30 s before it asks the server
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
            // At 29 s the server has not been asked yet; the next idle of 1 s crosses the 30 s
            // mark.
            assertEquals(0, server.queries());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // idleUntil alternates looper drains with 20 ms real sleeps for up to 8 s, so work
            // that finishes outside the looper is waited for as well.
            DetailPage.idleUntil(() -> view.modelViewer != null);

            // Exactly one query means the timer fires once and the model is not fetched twice.
            assertEquals(1, server.queries());
            File saved = new File(view.modelPath);
            assertEquals(new File(page.app.getFilesDir(), "pencil-model-detail/OPN2401"), saved.getParentFile());
            // Byte-for-byte equality shows the file is stored exactly as it was served.
            assertArrayEquals(model, Files.readAllBytes(saved.toPath()));
            assertEquals(View.GONE, view.loadingView.getVisibility());
        } finally {
            // Runs in finally, so a failed assertion still shuts the server down.
            server.stop();
        }
    }
}
