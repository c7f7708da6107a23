package com.oplus.ipemanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app under Robolectric as Android does: the Application of the manifest in the process
 * that -Dstart.process names (default com.oplus.ipemanager:ble), then the component that -Dstart
 * names, and prints what it did. Forms of -Dstart:
 *   activity:CLASS_OR_ACTION   service:ACTION   bind:ACTION[#METHOD[#ARG...]]   provider:URI#METHOD[#ARG]
 * -Dstart.extras=key=s:text,key=i:1,key=b:true gives the intent's (or the call's) extras.
 * -Dstart.wait=MS lets the main looper run MS more milliseconds before the screenshots.
 * -Dstart.then=STEP;STEP... runs after that, in order: wait:MS, click:VIEW_ID_NAME (in any shown
 * window), grant:PERMISSION[#PERMISSION...] (as the user would), gatt:MAC#STATE (the
 * pencil's GATT link changes, through Robolectric's Bluetooth shadows), bluetooth:on|off (the
 * adapter turns on/off and says so by broadcast), shot:NAME (screenshots).
 * -Dstart.before=STEP;STEP... runs the same steps before the component is started.
 * -Dstart.pencil=MAC[,NAME] first connects a bonded pencil through CoreService (StartPencil);
 * -Dstart.pencil.fw=VERSION gives its device-information firmware string.
 * As Android does, a bindService of a service the manifest declares creates that service and hands
 * its own onBind binder to the connection; a startService of a service so created reaches its
 * onStartCommand. bind: binds (and starts) the service as the UI managers do, with extra "bundle"
 * holding a "uicallback" binder that prints what it is told, then calls METHOD on the binder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartApp.ProcessShadow.class, StartApp.BindShadow.class})
public class StartApp {
    static final String PACKAGE = "com.oplus.ipemanager";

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

        @Implementation
        protected ComponentName startService(Intent intent) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            Service service = info == null ? null : CREATED.get(info.serviceInfo.name);
            if (service != null) {
                new Handler(Looper.getMainLooper()).post(() -> service.onStartCommand(intent, 0, 1));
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
            Service service = CREATED.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                CREATED.put(name, service);
            }
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(app, name), service.onBind(intent));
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
        StartPencil.connect(app);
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
            default:
                throw new IllegalArgumentException("unknown kind " + kind);
        }
        runSteps(app, System.getProperty("start.then", ""));
    }

    static void runSteps(Application app, String text) throws Exception {
        for (String step : text.isEmpty() ? new String[0] : text.split(";")) {
            System.out.println("== step " + step);
            int colon = step.indexOf(':');
            String arg = step.substring(colon + 1);
            switch (colon < 0 ? step : step.substring(0, colon)) {
                case "wait":
                    ShadowLooper.idleMainLooper(Long.parseLong(arg), TimeUnit.MILLISECONDS);
                    break;
                case "click":
                    int id = app.getResources().getIdentifier(arg, "id", arg.startsWith("button") ? "android" : PACKAGE);
                    View view = null;
                    for (View root : windowRoots()) {
                        View found = root.isShown() ? root.findViewById(id) : null;
                        view = found != null && found.isShown() ? found : view;
                    }
                    System.out.println(view == null ? "no shown view " + arg : "clicked " + arg + ": " + view.performClick());
                    ShadowLooper.idleMainLooper();
                    break;
                case "grant":
                    Shadows.shadowOf(app).grantPermissions(arg.split("#"));
                    break;
                case "service": // service:ACTION[#key=s:text,...] starts the manifest's service with those extras
                    String[] serviceStart = arg.split("#", 2);
                    Intent serviceIntent = intentFor(app, serviceStart[0]).replaceExtras(extras(serviceStart.length > 1 ? serviceStart[1] : ""));
                    BindShadow.answer(serviceIntent);
                    app.startService(serviceIntent);
                    ShadowLooper.idleMainLooper();
                    break;
                case "bond": // bond:MAC#NAME: a bonded device of that name, as the system's pairing leaves it
                    String[] bond = arg.split("#");
                    android.bluetooth.BluetoothDevice bonded = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bond[0]);
                    Shadows.shadowOf(bonded).setName(bond[1]);
                    Shadows.shadowOf(bonded).setBondState(android.bluetooth.BluetoothDevice.BOND_BONDED);
                    Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new java.util.HashSet<>(Collections.singleton(bonded)));
                    break;
                case "hid": // hid:MAC#STATE: the system says the device's HID input link changed
                    String[] hid = arg.split("#");
                    Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent( // the device-card host a connected keyboard's card goes to
                            new Intent(com.heytap.mydevices.ProviderMonitor.ACTION).setPackage("com.heytap.mydevices"),
                            new ComponentName("com.heytap.mydevices", com.heytap.mydevices.ProviderMonitor.class.getName()),
                            new com.heytap.mydevices.ProviderMonitor().onBind(null));
                    app.sendBroadcast(new Intent("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")
                            .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(hid[0]))
                            .putExtra(android.bluetooth.BluetoothProfile.EXTRA_STATE, Integer.parseInt(hid[1])));
                    ShadowLooper.idleMainLooper();
                    break;
                case "gatt":
                    String[] parts = arg.split("#");
                    Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(parts[0]))
                            .simulateGattConnectionChange(0, Integer.parseInt(parts[1]));
                    ShadowLooper.idleMainLooper();
                    break;
                case "bluetooth":
                    boolean on = arg.equals("on");
                    Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
                    app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(
                            BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
                    ShadowLooper.idleMainLooper();
                    break;
                case "shot":
                    screenshotWindows(arg);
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
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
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
            app.startService(intent);
            ShadowLooper.idleMainLooper();
            IBinder binder = bound[0];
            System.out.println("== bound " + type.getName() + ": " + binder
                    + (binder == null ? "" : " " + binder.getClass().getName()));
            if (parts.length > 1) {
                Object result = call(binder, parts[1], java.util.Arrays.copyOfRange(parts, 2, parts.length));
                System.out.println("== " + parts[1] + " -> " + result);
                waitAndShoot(parts[1]);
            }
        } else {
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
            ShadowLooper.idleMainLooper();
            System.out.println("== started " + type.getName());
        }
        printServicesAskedFor(app);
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

    static void callProvider(Application app, String target) {
        String[] parts = target.split("#");
        Bundle result = app.getContentResolver().call(Uri.parse(parts[0]), parts[1],
                parts.length > 2 ? parts[2] : null, extras());
        System.out.println("== provider " + parts[0] + " " + parts[1] + " -> " + result);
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
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
        return true;
    }
}
