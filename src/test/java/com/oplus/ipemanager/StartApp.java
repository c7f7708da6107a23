package com.oplus.ipemanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.airbnb.lottie.LottieTask;
import com.coloros.findmyphone.provider.SharedProvider;
import com.heytap.mydevices.ProviderMonitor;
import com.oplus.backup.sdk.component.BRPluginService;
import com.oplus.backup.sdk.host.BRPluginHost;
import com.oplus.gesture.ScreenOffGestureProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowContentProvider;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app under Robolectric as Android does: the Application of the manifest in the process
 * that -Dstart.process names (default com.oplus.ipemanager:ble), then the component that -Dstart
 * names, and prints what it did. Forms of -Dstart:
 *   activity:CLASS_OR_ACTION   service:ACTION   bind:ACTION[#METHOD[#ARG...]]   provider:URI#METHOD[#ARG]
 *   query:URI[#SELECTION]
 * -Dstart.extras=key=s:text,key=i:1,key=b:true,key=d:MAC gives the intent's (or the call's) extras
 * (d: the Bluetooth device of that address).
 * -Dstart.wait=MS lets the main looper run MS more milliseconds before the screenshots.
 * -Dstart.then=STEP;STEP... runs after that, in order: wait:MS, click:VIEW_ID_NAME (in any shown
 * window), text:TEXT, tap:VIEW_ID_NAME, stroke:VIEW_ID_NAME#X,Y;X,Y..., swipe:VIEW_ID_NAME#left|right,
 * grant:/deny:PERMISSION[#PERMISSION...] (as the user would), gatt:MAC#STATE (the
 * pencil's GATT link changes, through Robolectric's Bluetooth shadows), bluetooth:on|off (the
 * adapter turns on/off as when the app asks, and AdapterShadow says so by broadcast), broadcast:ACTION[#EXTRAS], show:/set: (settings and
 * preferences), call:, files:DIR, sleep:MS, query:URI[#SELECTION], backup:/restore:DIR (the backup app runs the
 * plugin), delete:DEVICE_ID (My Devices' delete request), shot:NAME (screenshots); see the README. Each activity a
 * step starts is printed, and created and shown when it is the app's own.
 * -Dstart.before=STEP;STEP... runs the same steps before the component is started.
 * -Dstart.pencil=MAC[,NAME] first connects a bonded pencil through CoreService (StartPencil);
 * -Dstart.pencil.fw=VERSION / -Dstart.pencil.type=TYPE give its device-information firmware string and model
 * number; -Dstart.keyboard=MAC[,NAME]
 * connects a bonded keyboard (StartPencil.connectKeyboard), or with -Dstart.keyboard.connected=false leaves
 * it for the system to connect when the app asks.
 * A provider: call comes on a binder thread, from the app -Dstart.caller=PACKAGE[#PERMISSION...] names.
 * The providers of other apps that the app calls are there (otherApps), and Settings.Secure
 * android_id has a value, as on a device; when the app turns Bluetooth on or off, the system's
 * STATE_CHANGED broadcasts follow (AdapterShadow).
 * As Android does, a bindService of a service the manifest declares creates that service (on the main
 * thread, whichever thread binds) and hands its own onBind binder to the connection; an activity that
 * has finished is paused, stopped and destroyed; a startService reaches the service's onStartCommand, the
 * service created first if it is not yet. bind: binds (and starts) the service as the UI managers do, with extra "bundle"
 * holding a "uicallback" binder that prints what it is told, then calls METHOD on the binder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.ProcessShadow.class, StartApp.BindShadow.class,
        StartApp.AdapterShadow.class, StartApp.DeviceShadow.class})
public class StartApp {
    static final String PACKAGE = "com.oplus.ipemanager";
    /** The activities shown and not yet destroyed, in order; the permission requests of theirs answered. */
    static final List<ActivityController<? extends Activity>> SHOWN = new ArrayList<>();
    static final Set<ShadowActivity.PermissionsRequest> ANSWERED = new HashSet<>();
    static final Set<View> SURFACED = new HashSet<>();
    static int broadcastsSeen;
    static final Set<ScanCallback> scansSeen = new HashSet<>();

    /** Android names the process that the app runs in; here the start command does. */
    @Implements(ActivityManager.class)
    public static class ProcessShadow extends ShadowActivityManager {
        @Implementation
        protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                    processName(), Process.myPid(), new String[] {PACKAGE});
            return new ArrayList<>(Collections.singletonList(info));
        }
    }

    /**
     * Android turns the adapter on or off in the background and says so by broadcast, as the app's
     * enable() and disable() ask: STATE_CHANGED to TURNING_ON and then ON (TURNING_OFF and then OFF).
     */
    @Implements(BluetoothAdapter.class)
    public static class AdapterShadow extends ShadowBluetoothAdapter {
        /** The start command sets the state the device's Bluetooth was already in: no broadcast. */
        @Override
        public void setEnabled(boolean enabled) {
            setState(enabled ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
        }

        @Implementation
        @Override
        protected boolean enable() {
            boolean was = isEnabled();
            boolean result = super.enable();
            if (!was) {
                announce(BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON);
            }
            return result;
        }

        @Implementation
        @Override
        protected boolean disable() {
            boolean was = isEnabled();
            boolean result = super.disable();
            if (was) {
                announce(BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF);
            }
            return result;
        }

        /** Each change of the states, broadcast from the main looper after the call has returned. */
        static void announce(int... states) {
            Handler main = new Handler(Looper.getMainLooper());
            for (int i = 1; i < states.length; i++) {
                Intent changed = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                        .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, states[i - 1])
                        .putExtra(BluetoothAdapter.EXTRA_STATE, states[i]);
                main.post(() -> RuntimeEnvironment.getApplication().sendBroadcast(changed));
            }
        }
    }

    /** Android answers a bindService with the manifest's service, created once, and its onBind binder. */
    @Implements(className = "android.app.ContextImpl")
    public static class BindShadow extends ShadowContextImpl {
        static final Map<String, Service> CREATED = new HashMap<>();

        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            answer(intent);
            return super.bindService(intent, connection, flags);
        }

        @Implementation
        protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
            answer(intent);
            return super.bindService(intent, flags, executor, connection);
        }

        /** A start reaches the service's onStartCommand, the service created first if it is not yet. */
        @Implementation
        protected ComponentName startService(Intent intent) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            if (info != null) {
                new Handler(Looper.getMainLooper()).post(() -> created(info.serviceInfo.name, intent).onStartCommand(intent, 0, 1));
            }
            return super.startService(intent);
        }

        static void answer(Intent intent) {
            Application app = RuntimeEnvironment.getApplication();
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                return;
            }
            String name = info.serviceInfo.name;
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(app, name), onMain(() -> created(name, intent).onBind(intent)));
        }

        /** The system creates and binds a service on the main thread; a binding thread waits for it. */
        static <T> T onMain(Callable<T> call) {
            FutureTask<T> task = new FutureTask<>(call);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                new Handler(Looper.getMainLooper()).post(task);
            }
            try {
                return task.get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        static Service created(String name, Intent intent) {
            Service service = CREATED.get(name);
            if (service == null) {
                ServiceController<? extends Service> controller;
                try {
                    controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                service = controller.get();
                CREATED.put(name, service); // what the main looper runs after onCreate finds it created
                controller.create();
                System.out.println("service created: " + name);
            }
            return service;
        }
    }

    /**
     * As the system does, a bond that the app removes ends with the BOND_STATE_CHANGED broadcast; while
     * Bluetooth is off no bond is removed.
     */
    @Implements(BluetoothDevice.class)
    public static class DeviceShadow extends ShadowBluetoothDevice {
        @RealObject
        BluetoothDevice device;

        @Implementation
        protected boolean removeBond() {
            boolean removed = BluetoothAdapter.getDefaultAdapter().isEnabled() && super.removeBond();
            if (removed) {
                new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                        new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDED)
                                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)));
            }
            return removed;
        }
    }

    /** The "uicallback" a bound UI service reports clicks and dismissals to. */
    static final class PrintingCallback extends Binder implements IUIServiceCallback {
        PrintingCallback() {
            attachInterface(this, IUIServiceCallback.DESCRIPTOR);
        }

        @Override
        public void onClick(int value) {
            System.out.println("callback onClick(" + value + ")");
        }

        @Override
        public void onDismiss(int value) {
            System.out.println("callback onDismiss(" + value + ")");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    static String processName() {
        return System.getProperty("start.process", PACKAGE + ":ble");
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String spec = System.getProperty("start", "");
        System.out.println("== application " + app.getClass().getName() + " in process " + processName());
        Settings.Global.putString(app.getContentResolver(), "ipe_device_resource_server", "http://127.0.0.1:8080"); // this machine's DeviceResourceServer
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4086");
        otherApps();
        LottieTask.EXECUTOR = Runnable::run; // Lottie's compositions load on the spot, so the waits show them
        StartPencil.connect(app);
        StartPencil.connectKeyboard(app);
        if (spec.isEmpty()) {
            printStart(app);
            return;
        }
        runSteps(app, System.getProperty("start.before", ""));
        int colon = spec.indexOf(':');
        String kind = spec.substring(0, colon);
        String target = spec.substring(colon + 1);
        switch (kind) {
            case "activity":
                showActivity(app, target);
                break;
            case "service":
            case "bind":
                runService(app, kind, target);
                break;
            case "provider":
                callProvider(app, target);
                break;
            case "query":
                query(app, target);
                break;
            default:
                throw new IllegalArgumentException("unknown kind " + kind);
        }
        showStarted(app);
        runSteps(app, System.getProperty("start.then", ""));
    }

    /** The providers of other apps that the app calls (their stand-ins), as the device has them. */
    public static void otherApps() {
        Robolectric.setupContentProvider(SharedProvider.class, SharedProvider.AUTHORITY);
        Robolectric.setupContentProvider(ScreenOffGestureProvider.class, ScreenOffGestureProvider.AUTHORITY);
    }

    static void runSteps(Application app, String text) throws Exception {
        // a ';' between the points of a stroke does not end the step
        for (String step : text.isEmpty() ? new String[0] : text.split(";(?=[a-z]+(:|;|$))")) {
            System.out.println("== step " + step);
            int colon = step.indexOf(':');
            String arg = step.substring(colon + 1);
            switch (colon < 0 ? step : step.substring(0, colon)) {
                case "wait":
                    ShadowLooper.idleMainLooper(Long.parseLong(arg), TimeUnit.MILLISECONDS);
                    break;
                case "click":
                    View view = shownView(app, arg);
                    System.out.println(view == null ? "no shown view " + arg : "clicked " + arg + ": " + view.performClick());
                    ShadowLooper.idleMainLooper();
                    break;
                case "text": // text:TEXT clicks the shown view of that text: its row, list item or button
                    View label = shownText(arg);
                    for (int i = 0; label == null && i < 20 && scrollDown(); i++) { // as a user scrolls to it
                        label = shownText(arg);
                    }
                    System.out.println(label == null ? "no shown text " + arg : "clicked \"" + arg + "\": " + clickRow(label));
                    ShadowLooper.idleMainLooper();
                    break;
                case "tap": // tap:VIEW_ID: a finger down and up in the middle of the view
                    View tapped = Objects.requireNonNull(shownView(app, arg), "no shown view " + arg);
                    float[] middle = {tapped.getWidth() / 2f, tapped.getHeight() / 2f};
                    System.out.println("tapped " + arg + ": " + touch(tapped, MotionEvent.TOOL_TYPE_FINGER, middle, middle));
                    ShadowLooper.idleMainLooper();
                    break;
                case "stroke": // stroke:VIEW_ID#X,Y;X,Y...: a stylus stroke through those points of the view
                    String[] stroke = arg.split("#");
                    View canvas = Objects.requireNonNull(shownView(app, stroke[0]), "no shown view " + stroke[0]);
                    giveSurfaces(canvas);
                    String[] points = stroke[1].split(";");
                    float[][] xy = new float[points.length][];
                    for (int i = 0; i < points.length; i++) {
                        String[] point = points[i].split(",");
                        xy[i] = new float[] {Float.parseFloat(point[0]), Float.parseFloat(point[1])};
                    }
                    System.out.println("stroke on " + stroke[0] + ": " + touch(canvas, MotionEvent.TOOL_TYPE_STYLUS, xy));
                    ShadowLooper.idleMainLooper();
                    break;
                case "swipe": // swipe:VIEW_ID#left|right: a finger drags the pager under the view a page that way
                    String[] swipe = arg.split("#");
                    ViewPager2 pager = firstOf(Objects.requireNonNull(shownView(app, swipe[0]), "no shown view " + swipe[0]), ViewPager2.class);
                    pager.beginFakeDrag();
                    pager.fakeDragBy(swipe[1].equals("left") ? -pager.getWidth() * 0.6f : pager.getWidth() * 0.6f);
                    pager.endFakeDrag();
                    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                    System.out.println("pager " + swipe[0] + " on page " + pager.getCurrentItem());
                    break;
                case "grant": // grant:/deny:PERMISSION[#...]: the user's answer, also to a pending request
                case "deny":
                    String[] permissions = arg.split("#");
                    if (step.startsWith("grant")) {
                        Shadows.shadowOf(app).grantPermissions(permissions);
                    } else {
                        Shadows.shadowOf(app).denyPermissions(permissions);
                    }
                    answerRequests(app, Arrays.asList(permissions));
                    break;
                case "broadcast": // broadcast:ACTION[#key=s:v,...]: the system sends it; prints the manifest receivers
                    String[] cast = arg.split("#", 2);
                    Intent broadcast = new Intent(cast[0]).putExtras(extras(cast.length > 1 ? cast[1] : ""));
                    for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(broadcast, 0)) {
                        System.out.println("receiver: " + receiver.activityInfo.name);
                    }
                    app.sendBroadcast(broadcast);
                    ShadowLooper.idleMainLooper();
                    break;
                case "show": // show:global|system|secure|pref:FILE#NAME, set:...#NAME=VALUE
                case "set":
                    String[] where = arg.split("#", 2);
                    String[] named = where[1].split("=", 2);
                    if (step.startsWith("set")) {
                        writeSetting(app, where[0], named[0], named[1]);
                    }
                    System.out.println(where[0] + " " + named[0] + " = " + readSetting(app, where[0], named[0]));
                    break;
                case "call": // call:SERVICE_CLASS#FIELD.METHOD[#ARG...]: a method of a service that a bind created
                    String[] call = arg.split("#");
                    if (!BindShadow.CREATED.containsKey(call[0])) {
                        BindShadow.answer(new Intent().setClassName(app, call[0]));
                    }
                    Object target = BindShadow.CREATED.get(call[0]);
                    int dot = call[1].lastIndexOf('.');
                    if (dot > 0) {
                        target = ReflectionHelpers.getField(target, call[1].substring(0, dot));
                    }
                    System.out.println("== " + call[1] + " -> "
                            + call(target, call[1].substring(dot + 1), Arrays.copyOfRange(call, 2, call.length)));
                    break;
                case "files": // files:DIR lists the app's files under DIR with their sizes
                    Path dir = new File(app.getFilesDir(), arg).toPath();
                    if (Files.isDirectory(dir)) {
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                                System.out.println("file: " + dir.relativize(file) + " " + Files.size(file) + " bytes");
                            }
                        }
                    } else {
                        System.out.println("no directory " + dir);
                    }
                    break;
                case "sleep": // sleep:MS waits wall-clock time for background threads, running what they post
                    for (long end = System.currentTimeMillis() + Long.parseLong(arg); System.currentTimeMillis() < end; ) {
                        ShadowLooper.idleMainLooper();
                        Thread.sleep(20);
                    }
                    ShadowLooper.idleMainLooper();
                    break;
                case "service": // service:ACTION[#key=s:text,...] starts the manifest's service with those extras
                    String[] serviceStart = arg.split("#", 2);
                    Intent serviceIntent = intentFor(app, serviceStart[0]).replaceExtras(extras(serviceStart.length > 1 ? serviceStart[1] : ""));
                    app.startService(serviceIntent);
                    ShadowLooper.idleMainLooper();
                    break;
                case "bond": // bond:MAC#NAME: a bonded device of that name, as the system's pairing leaves it
                    String[] bond = arg.split("#");
                    BluetoothDevice bonded = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bond[0]);
                    Shadows.shadowOf(bonded).setName(bond[1]);
                    Shadows.shadowOf(bonded).setBondState(BluetoothDevice.BOND_BONDED);
                    Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Collections.singleton(bonded)));
                    StartPencil.bonded(app, bonded);
                    break;
                case "hid": // hid:MAC#STATE: the system says the device's HID input link changed
                    String[] hid = arg.split("#");
                    StartPencil.myDevices(app); // the device-card host a connected keyboard's card goes to
                    app.sendBroadcast(new Intent("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")
                            .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(hid[0]))
                            .putExtra(android.bluetooth.BluetoothProfile.EXTRA_STATE, Integer.parseInt(hid[1])));
                    ShadowLooper.idleMainLooper();
                    break;
                case "gatt":
                    String[] parts = arg.split("#");
                    Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(parts[0]))
                            .simulateGattConnectionChange(0, Integer.parseInt(parts[1]));
                    ShadowLooper.idleMainLooper();
                    break;
                case "bluetooth": // the adapter turns on/off as when the app asks, and says so by broadcast (AdapterShadow)
                    if (arg.equals("on")) {
                        BluetoothAdapter.getDefaultAdapter().enable();
                    } else {
                        BluetoothAdapter.getDefaultAdapter().disable();
                    }
                    ShadowLooper.idleMainLooper();
                    break;
                case "shot":
                    screenshotWindows(arg);
                    break;
                case "backup": // backup:DIR / restore:DIR: the backup app runs the app's plugin into / from DIR
                case "restore":
                    BRPluginHost host = new BRPluginHost(bind(app, new Intent(BRPluginService.ACTION).setPackage(PACKAGE)),
                            step.startsWith("restore"), new File(arg).getAbsoluteFile());
                    Bundle done = offMain(host::runAll);
                    System.out.println("prepare " + host.getPrepareResult() + ", preview " + host.getPreviewResult());
                    for (Bundle progress : host.getProgress()) {
                        System.out.println("progress " + progress);
                    }
                    System.out.println("result " + done);
                    break;
                case "query": // query:URI[#SELECTION] prints the rows
                    query(app, arg);
                    break;
                case "delete": // delete:DEVICE_ID: My Devices asks the app to delete that card
                    Bundle answer = offMain(() -> ProviderMonitor.requestDelete(arg));
                    System.out.println("result_code " + answer.getInt("result_code") + ", result_msg " + answer.getString("result_msg"));
                    break;
                case "node": // node:N#VALUE: the touch-panel driver writes one of its nodes (a pogo-pin keyboard's update state)
                    String[] node = arg.split("#", 2);
                    com.oplus.touchnode.OplusTouchNodeManager.getInstance().writeNodeFile(Integer.parseInt(node[0]), node[1]);
                    break;
                case "notices": // prints the notifications shown
                    for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
                        Notification notice = shown.getNotification();
                        System.out.println("notification " + shown.getId() + " on " + notice.getChannelId() + ": "
                                + notice.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                                + notice.extras.getCharSequence(Notification.EXTRA_TEXT));
                        if (notice.contentView != null) { // a custom view: its texts and progress
                            printTexts(notice.contentView.apply(app, new FrameLayout(app)));
                        }
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            showStarted(app);
        }
    }

    /** The shown view of that id name (the last of the windows), or null. */
    static View shownView(Application app, String name) {
        int id = app.getResources().getIdentifier(name, "id", name.startsWith("button") ? "android" : PACKAGE);
        View view = null;
        for (View root : windowRoots()) {
            View found = root.isShown() ? root.findViewById(id) : null;
            view = found != null && found.isShown() ? found : view;
        }
        return view;
    }

    static View shownText(String text) {
        View label = null;
        for (View root : windowRoots()) {
            View found = root.isShown() ? withText(root, text) : null;
            label = found != null ? found : label;
        }
        return label;
    }

    /** Scrolls the shown lists that can go further down by half their height; false if none could. */
    static boolean scrollDown() {
        boolean scrolled = false;
        for (View root : windowRoots()) {
            RecyclerView list = root.isShown() ? firstOf(root, RecyclerView.class) : null;
            if (list != null && list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
                ShadowLooper.idleMainLooper();
                scrolled = true;
            }
        }
        return scrolled;
    }

    static View withText(View view, String text) {
        boolean named = view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.equals(String.valueOf(view.getContentDescription())); // or the description of a button that shows no text
        View found = named && view.isShown() ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = withText(((ViewGroup) view).getChildAt(i), text);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    /** Clicks the view, or the row or list item that holds it, as a finger on it would. */
    static boolean clickRow(View view) {
        for (;; view = (View) view.getParent()) {
            ViewParent parent = view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                return list.performItemClick(view, position, list.getItemIdAtPosition(position));
            }
            if (view.isClickable() || !(parent instanceof View)) {
                return view.performClick();
            }
        }
    }

    static <T> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = firstOf(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Touch down at the first point of the view, moves through the others, up at the last; given to its window as the system does. */
    static boolean touch(View view, int tool, float[]... points) {
        long down = SystemClock.uptimeMillis();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        boolean handled = true;
        for (int i = 0; i < points.length; i++) {
            MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
            properties.toolType = tool;
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            coords.x = at[0] + points[i][0];
            coords.y = at[1] + points[i][1];
            coords.pressure = 0.8f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + 16L * i, action, 1, new MotionEvent.PointerProperties[] {properties},
                    new MotionEvent.PointerCoords[] {coords}, 0, 0, 1f, 1f, 0, 0, 0, 0);
            handled &= view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        return handled;
    }

    /** Android gives a shown SurfaceView its surface; here the SurfaceViews under the view get one. */
    static void giveSurfaces(View view) {
        if (view instanceof SurfaceView && SURFACED.add(view)) {
            Surface surface = new Surface(new SurfaceTexture(0));
            ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
                @Override
                public Surface getSurface() {
                    return surface;
                }
            };
            for (SurfaceHolder.Callback callback
                    : new ArrayList<>(Shadows.shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            giveSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Answers the pending permission requests of the shown activities that ask for one of these. */
    static void answerRequests(Application app, List<String> permissions) {
        for (ActivityController<? extends Activity> shown : SHOWN) {
            Activity activity = shown.get();
            ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
            if (request == null || ANSWERED.contains(request)
                    || Collections.disjoint(permissions, Arrays.asList(request.requestedPermissions))) {
                continue;
            }
            ANSWERED.add(request);
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = app.checkSelfPermission(request.requestedPermissions[i]);
            }
            System.out.println("answered " + activity.getClass().getSimpleName() + "'s request "
                    + Arrays.toString(request.requestedPermissions) + ": " + Arrays.toString(results));
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            ShadowLooper.idleMainLooper();
        }
    }

    static String readSetting(Application app, String where, String name) {
        switch (where) {
            case "global": return Settings.Global.getString(app.getContentResolver(), name);
            case "system": return Settings.System.getString(app.getContentResolver(), name);
            case "secure": return Settings.Secure.getString(app.getContentResolver(), name);
            default: return String.valueOf(app.getSharedPreferences(where.substring(5), 0).getAll().get(name));
        }
    }

    /** A setting as a string; a preference (pref:FILE) typed as an extra is: i:1, b:true, s:text, or a set v:a|b. */
    static void writeSetting(Application app, String where, String name, String value) {
        switch (where) {
            case "global": Settings.Global.putString(app.getContentResolver(), name, value); break;
            case "system": Settings.System.putString(app.getContentResolver(), name, value); break;
            case "secure": Settings.Secure.putString(app.getContentResolver(), name, value); break;
            default:
                Object typed = extras(name + "=" + value).get(name);
                SharedPreferences.Editor editor = app.getSharedPreferences(where.substring(5), 0).edit();
                if (typed instanceof Integer) {
                    editor.putInt(name, (Integer) typed);
                } else if (typed instanceof Boolean) {
                    editor.putBoolean(name, (Boolean) typed);
                } else if (value.startsWith("v:")) { // a set of strings: v:a|b
                    editor.putStringSet(name, new HashSet<>(Arrays.asList(((String) typed).split("\\|"))));
                } else {
                    editor.putString(name, (String) typed);
                }
                editor.commit();
        }
    }

    /** Prints the services asked for, the broadcasts sent and each activity started; the app's own are created and shown. */
    static void showStarted(Application app) throws Exception {
        printServicesAskedFor(app);
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        for (; broadcastsSeen < sent.size(); broadcastsSeen++) {
            System.out.println("broadcast sent: " + sent.get(broadcastsSeen) + " " + sent.get(broadcastsSeen).getExtras());
        }
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            for (ShadowBluetoothLeScanner.ScanParams scan : Shadows.shadowOf(scanner).getActiveScans()) {
                if (scansSeen.add(scan.scanCallback())) {
                    System.out.println("LE scan started: " + scan.scanFilters());
                }
            }
        }
        Intent started;
        for (int n = 0; n < 8 && (started = Shadows.shadowOf(app).getNextStartedActivity()) != null; n++) {
            System.out.println("activity started: " + started + " " + started.getExtras());
            ResolveInfo info = app.getPackageManager().resolveActivity(started, 0);
            if (info != null && PACKAGE.equals(info.activityInfo.packageName)) {
                show(Class.forName(info.activityInfo.targetActivity != null ? info.activityInfo.targetActivity
                        : info.activityInfo.name).asSubclass(Activity.class), started);
            }
        }
        destroyFinished();
    }

    /** As the system does, an activity that has finished goes through onPause, onStop and onDestroy. */
    static void destroyFinished() {
        for (ActivityController<? extends Activity> shown : new ArrayList<>(SHOWN)) {
            if (shown.get().isFinishing()) {
                SHOWN.remove(shown);
                shown.pause().stop().destroy();
                ShadowLooper.idleMainLooper();
                System.out.println("== activity " + shown.get().getClass().getName() + " destroyed");
            }
        }
    }

    static List<View> windowRoots() {
        return ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
    }

    static void printStart(Application app) {
        ShadowLooper.idleMainLooper();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (NotificationChannel channel : nm.getNotificationChannels()) {
            System.out.println("channel: " + channel.getId() + " \"" + channel.getName() + "\"");
        }
        printServicesAskedFor(app);
        String[] globals = {"ipe_function_feedback_state"};
        for (String name : globals) {
            System.out.println("Settings.Global " + name + " = " + Settings.Global.getString(app.getContentResolver(), name));
        }
        System.out.println("pref local_config: " + app.getSharedPreferences("local_config", 0).getAll());
    }

    static void printServicesAskedFor(Application app) {
        Intent started;
        while ((started = Shadows.shadowOf(app).getNextStartedService()) != null) {
            System.out.println("service start asked for: " + started);
        }
    }

    static Bundle extras() {
        return extras(System.getProperty("start.extras", ""));
    }

    static Bundle extras(String text) {
        Bundle bundle = new Bundle();
        if (text.isEmpty()) {
            return bundle;
        }
        for (String pair : text.split(",")) {
            int eq = pair.indexOf('=');
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 3);
            switch (pair.charAt(eq + 1)) {
                case 'i': bundle.putInt(key, Integer.parseInt(value)); break;
                case 'b': bundle.putBoolean(key, Boolean.parseBoolean(value)); break;
                case 'd': bundle.putParcelable(key, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(value)); break;
                default: bundle.putString(key, value);
            }
        }
        return bundle;
    }

    /** The intent for a class name, or for an action resolved against the manifest. */
    static Intent intentFor(Context context, String target) {
        Intent intent = new Intent();
        try {
            Class.forName(target);
            intent.setClassName(context, target);
        } catch (ClassNotFoundException e) {
            intent.setAction(target).setPackage(PACKAGE);
        }
        intent.putExtras(extras());
        return intent;
    }

    static void showActivity(Application app, String target) throws Exception {
        Intent intent = intentFor(app, target);
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(app, info.activityInfo.name);
        }
        show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static void show(Class<? extends Activity> type, Intent intent) throws Exception {
        ActivityController<? extends Activity> shown = Robolectric.buildActivity(type, intent).setup();
        Activity activity = shown.get();
        SHOWN.add(shown);
        ShadowLooper.idleMainLooper();
        System.out.println("== activity " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
        waitAndShoot(type.getSimpleName());
    }

    static void runService(Application app, String kind, String target) throws Exception {
        String[] parts = target.split("#");
        Intent intent = intentFor(app, parts[0]);
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        Class<? extends Service> type;
        try {
            type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (kind.equals("bind")) {
            Bundle bundle = new Bundle();
            bundle.putBinder("uicallback", new PrintingCallback());
            intent.putExtra("bundle", bundle);
            IBinder binder = bind(app, intent);
            app.startService(intent);
            ShadowLooper.idleMainLooper();
            System.out.println("== bound " + type.getName() + ": " + binder
                    + (binder == null ? "" : " " + binder.getClass().getName()));
            if (parts.length > 1) {
                Object result = call(binder, parts[1], Arrays.copyOfRange(parts, 2, parts.length));
                System.out.println("== " + parts[1] + " -> " + result);
                waitAndShoot(parts[1]);
            }
        } else {
            app.startService(intent);
            ShadowLooper.idleMainLooper();
            System.out.println("== started " + type.getName());
        }
        printServicesAskedFor(app);
    }

    /** Binds the service as another app does and returns the binder its connection is handed. */
    public static IBinder bind(Application app, Intent intent) {
        IBinder[] bound = new IBinder[1];
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        ShadowLooper.idleMainLooper();
        return bound[0];
    }

    /** Runs the call on another thread, as another app's binder call comes, while the main looper runs what it posts. */
    static <T> T offMain(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task, "binder").start();
        while (!task.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
        return task.get();
    }

    /** Calls the binder's public method of that name and arity, the arguments read as its parameter types. */
    static Object call(Object target, String name, String[] args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = types[i] == int.class ? Integer.valueOf(args[i])
                        : types[i] == long.class ? Long.valueOf(args[i])
                        : types[i] == boolean.class ? Boolean.valueOf(args[i])
                        : types[i] == float.class ? Float.valueOf(args[i]) : args[i];
            }
            method.setAccessible(true);
            Object result = method.invoke(target, values);
            ShadowLooper.idleMainLooper();
            return result;
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name + " with " + args.length + " arguments");
    }

    static void waitAndShoot(String name) throws Exception {
        long wait = Long.getLong("start.wait", 0L);
        if (wait > 0) {
            ShadowLooper.idleMainLooper(wait, TimeUnit.MILLISECONDS);
        }
        screenshotWindows(name);
    }

    /** Prints and draws every window shown, to target/start-NAME[-n].png. */
    static void screenshotWindows(String name) throws Exception {
        int n = 0;
        for (View root : windowRoots()) {
            printTexts(root);
            if (screenshot(root, "target/start-" + name + (n == 0 ? "" : "-" + (n + 1)) + ".png")) {
                n++;
            }
        }
    }

    /**
     * Calls the provider as a device's resolver does, through its client with the authority, on a binder
     * thread; -Dstart.caller=PACKAGE[#PERMISSION...] names the calling app and the permissions it holds.
     */
    static void callProvider(Application app, String target) throws Exception {
        String[] parts = target.split("#");
        Uri uri = Uri.parse(parts[0]);
        Bundle result;
        try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(uri)) {
            String[] caller = System.getProperty("start.caller", "").split("#");
            if (!caller[0].isEmpty()) { // the calling app, holding the permissions named after it
                ((ShadowContentProvider) Shadow.extract(client.getLocalContentProvider())).setCallingPackage(caller[0]);
                Shadows.shadowOf(app).grantPermissions(Arrays.copyOfRange(caller, 1, caller.length));
            }
            result = offMain(() -> client.call(uri.getAuthority(), parts[1], parts.length > 2 ? parts[2] : null, extras()));
        }
        System.out.println("== provider " + parts[0] + " " + parts[1] + " -> " + result);
    }

    /** query:URI[#SELECTION]: prints the rows. */
    static void query(Application app, String target) {
        String[] parts = target.split("#", 2);
        try (Cursor cursor = app.getContentResolver().query(Uri.parse(parts[0]), null, parts.length > 1 ? parts[1] : null, null, null)) {
            System.out.println("== query " + parts[0] + ": " + (cursor == null ? "null" : cursor.getCount() + " rows"));
            while (cursor != null && cursor.moveToNext()) {
                StringBuilder row = new StringBuilder("row:");
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.append(' ').append(cursor.getColumnName(i)).append('=')
                            .append(cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? "blob" : cursor.getString(i));
                }
                System.out.println(row);
            }
        }
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ProgressBar) {
            System.out.println("progress: " + ((ProgressBar) view).getProgress());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    static boolean screenshot(View root, String path) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0 || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // a device draws at the frame's time, so the view animations stand where the clock has brought them
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
        return true;
    }
}
