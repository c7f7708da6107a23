/*
 * Packs many unrelated deferred actions into one Runnable type: the constructor stores a target
 * object and an integer id, and run() switches on that id, casts the target to the type the chosen
 * case expects and performs one action on it. The cases range from UI touch-ups and timeout
 * dismissals to delivering Lottie results, starting a keyboard firmware update and rebonding a
 * Bluetooth device. Several cases act on state outside the instance, such as a static Context
 * field, system settings and static notification fields. Two private reflection helpers let cases
 * reach private members of library classes. Both fields are final, so one instance can be posted
 * and run more than once.
 */
package androidx.constraintlayout.helper.widget;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.room.InvalidationTracker;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.LottieTask;
import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.card.BaseCardInstructionAdapter;
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.garberex.appcompat.reddot.COUIRedDotFrameLayout;
import com.garberex.appcompat.soundloadutil.COUIAsyncSoundUtil;
import com.garberex.appcompat.tablayout.COUITabView;
import com.google.android.material.appbar.COUICollapsableAppBarLayout;
import com.oplus.ipemanager.btadsorb.ColorResources;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardManager;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardOtaNotificationManager;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardOtaUiManager;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardService;
import com.oplus.ipemanager.btadsorb.keyboard.KeyboardUtils;
import com.oplus.ipemanager.btadsorb.mydevices.net.CommonUtils;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilAddToFindGuideActivity;
import com.oplus.ipemanager.btadsorb.setting.activity.PencilPositionGuideActivity;
import com.oplus.ipemanager.btadsorb.setting.fragment.PencilAddToFindGuideFragment;
import com.oplus.ipemanager.btadsorb.setting.fragment.ScribeChildFragment;
import com.oplus.ipemanager.btadsorb.util.BluetoothRebondHelper;
import com.oplus.pantanal.seedling.SeedlingCardWidgetProvider;
import com.valberen.vfxsdk.doodleengine.PaintView;

import app.util.WarnOnceLogger;
import bluetooth.hid.BondHelper;
import compat.UnSupportedApiVersionException;
import app.ota.OtaUpgrader;
import telink.ota.TelinkOtaDevice;
import app.keyboard.intro.KeyboardFunctionIntroductionFragment;
import keyboardota.KeyboardManagerCompanion;
import app.lambda.types.NullaryFunction;
import ipe.keyboard.IpeLog;
import com.airbnb.lottie.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeoutException;

import kotlinx.coroutines.Job;

/** Runnable that dispatches to one of several callbacks, chosen by id. */
public final class a implements Runnable {
    /**
     * Selects the case in run(); any value not matched by a case, negative ones included, falls to
     * the default branch.
     */
    public final int a_3;
    /**
     * Typed as Object so one class serves every case; each case casts it, so a target that does
     * not match its id makes run() throw ClassCastException.
     */
    public final Object b;

    /**
     * Neither argument is checked here; cases that call Intrinsics.checkNotNullParameter reject a
     * null target only when run() executes.
     */
    public a(Object target, int id) {
        this.a_3 = id;
        b = target;
    }

    @Override
    public final void run() {
        int id = this.a_3;
        // Stays null and serves only as the fallback resolver argument of the putInt calls in
        // cases 16 and 17 when the static Context is not set.
        ContentResolver resolver = null;
        // Page index passed in case 18 when the fragment has no ViewPager2.
        int firstItem = 0;
        Object target = b;
        switch (id) {
            // A reflection failure inside call() reaches the caller of run() as
            // IllegalStateException.
            case 0:
                // Carousel.a is the shrunk name of Carousel's private lambda$updateItems$0 (ConstraintLayout 2.1).
                call((Carousel) target, "lambda$updateItems$0");
                return;
            case 1:
                ((InvalidationTracker) target).refreshVersionsAsync();
                return;
            // A null cause makes kotlinx.coroutines cancel the Job with its default
            // CancellationException.
            case 2:
                ((Job) target).cancel((java.util.concurrent.CancellationException) null);
                return;
            case 3:
                {
                    // Delivers a LottieTask's stored result to its listeners; the result and
                    // listener sets are private, so they are read through field().
                    LottieTask task = (LottieTask) target;
                    LottieResult result = (LottieResult) field(task, "result");
                    // A null result means there is nothing to deliver; the case returns without
                    // retrying.
                    if (result != null) {
                        Object value = result.getValue();
                        if (value != null) {
                            synchronized (task) {
                                // The listener set is copied into a new list while the task's
                                // monitor is held, so a listener that adds or removes listeners
                                // inside onResult changes the set, not the list being iterated,
                                // and no ConcurrentModificationException occurs.
                                for (Iterator iterator = new ArrayList<>((java.util.Set) field(task, "successListeners")).iterator(); iterator.hasNext();) {
                                    LottieListener listener = (LottieListener) iterator.next();
                                    listener.onResult(value);
                                }
                            }
                        } else {
                            // A result with no value is treated as a failure, and its exception is
                            // what the failure listeners receive.
                            Throwable exception = result.getException();
                            synchronized (task) {
                                ArrayList list = new ArrayList<>((java.util.Set) field(task, "failureListeners"));
                                // With no failure listener the exception is only logged, never
                                // rethrown, so the failure does not reach the thread running this.
                                if (list.isEmpty()) {
                                    Logger.error("Lottie encountered an error but no failure listener was added:", exception);
                                } else {
                                    for (LottieListener listener : (ArrayList<LottieListener>) list) {
                                        listener.onResult(exception);
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
            case 4:
                BaseCardInstructionAdapter.BaseHolder.a((BaseCardInstructionAdapter.BaseHolder) target);
                return;
            case 5:
                COUIRedDotFrameLayout.b((COUIRedDotFrameLayout) target);
                return;
            case 6:
                COUIAsyncSoundUtil.a((int[]) target);
                return;
            case 7:
                COUITabView.a((COUITabView) target);
                return;
            case 8:
                ((COUICollapsableAppBarLayout) target).updateSubtitle();
                return;
            case 9:
                {
                    // Same delivery as case 3; only the empty failure-listener branch differs,
                    // passing the exception to WarnOnceLogger instead of Lottie's Logger.
                    LottieTask task = (LottieTask) target;
                    LottieResult result = (LottieResult) field(task, "result");
                    if (result != null) {
                        Object value = result.getValue();
                        if (value != null) {
                            synchronized (task) {
                                for (Iterator iterator = new ArrayList<>((java.util.Set) field(task, "successListeners")).iterator(); iterator.hasNext();) {
                                    LottieListener listener = (LottieListener) iterator.next();
                                    listener.onResult(value);
                                }
                            }
                        } else {
                            Throwable exception = result.getException();
                            synchronized (task) {
                                ArrayList list = new ArrayList<>((java.util.Set) field(task, "failureListeners"));
                                if (list.isEmpty()) {
                                    WarnOnceLogger.warnOnceWithThrowable(
                                            "EffectiveAnimation encountered an error but no failure listener was added:",
                                            exception);
                                } else {
                                    for (LottieListener listener : (ArrayList<LottieListener>) list) {
                                        listener.onResult(exception);
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
            case 10:
                ((NullaryFunction) target).invoke();
                return;
            case 11:
                throw new UnsupportedOperationException("AppCardWidgetProvider (card widget SDK) is not in the build");
            case 12:
                throw new UnsupportedOperationException("BaseInterfaceLayerProvider (card widget SDK) is not in the build");
            case 13:
                throw new UnsupportedOperationException("CardWidgetHelper (card widget SDK) is not in the build");
            case 14:
                throw new UnsupportedOperationException("ClientProxy (card widget SDK) is not in the build");
            case 15:
                {
                    // Handles an MTU exchange that timed out by going on with the connection held
                    // in pendingConnection.
                    OtaUpgrader strategy = (OtaUpgrader) target;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(strategy, "this$0");
                    IpeLog.warn("TelinkDfuStrategy", "MTU exchange timeout, proceeding with default MTU");
                    // The pending connection is taken and cleared before use, so it is consumed
                    // once: a first run with a device set calls checkServicesAndStartOta, and a
                    // second run finds null and only logs the warning.
                    TelinkOtaDevice request = strategy.pendingConnection;
                    strategy.pendingConnection = null;
                    if (request != null) {
                        strategy.checkServicesAndStartOta(request);
                    }
                    return;
                }
            case 16:
                {
                    // Rebonds a keyboard: the bond is removed only when the device reports state
                    // 12, BluetoothDevice.BOND_BONDED; other states are just logged.
                    BluetoothDevice device = (BluetoothDevice) target;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(device, "$it");
                    IpeLog.debug("KeyboardManager", "start reBond");
                    KeyboardManagerCompanion manager = KeyboardManager.Companion;
                    BluetoothRebondHelper rebondHelper = new BluetoothRebondHelper(device);
                    Context context = collections.m_2.a_3;
                    // A null static Context skips the permission check, so with no Context and a
                    // bonded device removeBond is still tried.
                    if (context != null && !CommonUtils.hasBluetoothConnectPermission(context)) {
                        IpeLog.warn("BluetoothRebondHelper", "Not have bluetooth permission");
                    } else if (device.getBondState() == 12) {
                        IpeLog.info("BluetoothRebondHelper", "device is bonded, removeBond");
                        // Set before removeBond and left set whether or not the removal succeeds.
                        rebondHelper.rebonding = true;
                        try {
                            // Lets the checked exception be caught here.
                            if (false) {
                                throw (UnSupportedApiVersionException) null;
                            }
                            // A false return and a thrown UnSupportedApiVersionException both end
                            // in a log entry; neither stops the case before the settings write.
                            if (!BondHelper.removeBond(device)) {
                                IpeLog.error("BluetoothRebondHelper", "removeBond failed");
                            }
                        } catch (UnSupportedApiVersionException e) {
                            IpeLog.errorWithCause("BluetoothRebondHelper", "removeBond failed", e);
                        }
                    } else {
                        IpeLog.info("BluetoothRebondHelper", "device state: " + device.getBondState());
                    }
                    // The settings write runs on every path, including a missing permission and a
                    // failed removeBond, and stores the int 3 parsed from "3".
                    Context appContext = collections.m_2.a_3;
                    Settings.System.putInt(appContext != null ? appContext.getContentResolver() : resolver,
                            "com.oplus.ipemanager_keyboard_update_result", Integer.parseInt("3"));
                    return;
                }
            case 17:
                {
                    // Starts a silent firmware update once the service has asked for a connection;
                    // the gate is the connectRequested flag.
                    KeyboardService service = (KeyboardService) target;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(service, "this$0");
                    // Without a pending request nothing is started, but the cleanup at the end
                    // still runs.
                    if (!service.connectRequested) {
                        IpeLog.debug("KeyboardService", "not silent update");
                    } else {
                        service.connectRequested = false;
                        // With no newer firmware the service stops itself, then still falls
                        // through to the shared cleanup.
                        if (!KeyboardUtils.hasNewVersion()) {
                            IpeLog.debug("KeyboardService", "updateFirmware no new version");
                            service.stopSelf();
                        } else {
                            BluetoothDevice device = KeyboardUtils.getBondedKeyboard();
                            if (device != null) {
                                IpeLog.debug("KeyboardService", "updateFirmware");
                                KeyboardManagerCompanion manager = KeyboardManager.Companion;
                                // Intrinsics.areEqual is null-safe, so a null updating flag counts
                                // as not updating and the update goes ahead.
                                if (kotlin.jvm.internal.Intrinsics.areEqual(manager.getInstance().getUpdatingFlag(), "1")) {
                                    IpeLog.debug("KeyboardService", "already updating");
                                } else {
                                    Context context = collections.m_2.a_3;
                                    // The result setting is reset to 0 before the update starts.
                                    Settings.System.putInt(context != null ? context.getContentResolver() : resolver,
                                            "com.oplus.ipemanager_keyboard_update_result", Integer.parseInt("0"));
                                    Context appContext = collections.m_2.a_3;
                                    // Without the static Context the UI status calls are skipped,
                                    // but the update below still starts.
                                    if (appContext != null) {
                                        KeyboardOtaUiManager.Companion.getINSTANCE().onUpdateStatusChanged(appContext, 1, false);
                                        KeyboardOtaUiManager.Companion.getINSTANCE().onConnectStatusChanged(appContext, true);
                                    }
                                    // Progress and notification switches are static, so this reset
                                    // affects every user of KeyboardOtaNotificationManager.
                                    KeyboardOtaNotificationManager.lastProgress = 1;
                                    KeyboardOtaNotificationManager.notificationEnabled = true;
                                    manager.getInstance().startCaiHongFmUpdate(device);
                                }
                            } else {
                                IpeLog.warn("KeyboardService", "Invalid device null");
                            }
                        }
                    }
                    // Runs on every path, so each run ends with the flag cleared and
                    // unregisterReceiver2 called, whether an update started or not.
                    service.connectRequested = false;
                    service.unregisterReceiver2();
                    return;
                }
            case 18:
                {
                    KeyboardFunctionIntroductionFragment fragment = (KeyboardFunctionIntroductionFragment) target;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // Shows or hides the settings button for the current page, or for page 0 when
                    // no ViewPager2 is set.
                    ViewPager2 viewPager = fragment.mViewPager;
                    fragment.setSettingsButtonVisibility(viewPager != null ? viewPager.getCurrentItem() : firstItem);
                    return;
                }
            case 19:
                {
                    // Lowers the priority of the thread executing this to 10,
                    // THREAD_PRIORITY_BACKGROUND, then runs the wrapped runnable on that same
                    // thread.
                    Runnable runnable = (Runnable) target;
                    try {
                        // Any exception from setThreadPriority is swallowed so the wrapped
                        // runnable runs anyway; the lowered priority stays on the thread after
                        // run() returns, which matters if the thread is pooled.
                        android.os.Process.setThreadPriority(10);
                    } catch (Exception ignored) {}
                    runnable.run();
                    return;
                }
            case 20:
                {
                    // Fails the future with a TimeoutException; if the future already completed,
                    // completeExceptionally returns false and has no effect.
                    java.util.concurrent.CompletableFuture future = (java.util.concurrent.CompletableFuture) target;
                    future.completeExceptionally(new TimeoutException());
                    return;
                }
            case 21:
                {
                    // Dismisses the guide bottom sheet after a timeout, but only while the
                    // activity is not finishing and the sheet is attached.
                    PencilAddToFindGuideActivity activity = (PencilAddToFindGuideActivity) target;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    if (!activity.isFinishing()) {
                        Fragment fragment = activity.bottomSheet;
                        if (fragment != null && fragment.isAdded()) {
                            IpeLog.d("PencilAddToFindGuideActivity", "auto dismiss bottom sheet after timeout");
                            // The field is read and null-checked again before dismissing rather
                            // than reusing the earlier local.
                            COUIBottomSheetDialogFragment bottomSheet = activity.bottomSheet;
                            if (bottomSheet != null) {
                                bottomSheet.dismiss();
                            }
                        }
                    }
                    return;
                }
            case 22:
                {
                    // Closes the position guide after a timeout; the activity finishes only if its
                    // dialog is still showing, so a dialog already dismissed leaves the activity
                    // open.
                    PencilPositionGuideActivity activity = (PencilPositionGuideActivity) target;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    Dialog dialog = activity.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        IpeLog.d("PencilPositionGuideActivity", "Dismiss dialog after timeout");
                        Dialog guideDialog = activity.dialog;
                        if (guideDialog != null) {
                            guideDialog.dismiss();
                        }
                        activity.finish();
                    }
                    return;
                }
            case 23:
                {
                    // Makes the view fill its parent's height; -1 is
                    // ViewGroup.LayoutParams.MATCH_PARENT.
                    View view = (View) target;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // Params are set again only when the height actually changes, which avoids a
                    // needless layout request; a view with no params is left alone.
                    if (layoutParams != null && layoutParams.height != -1) {
                        layoutParams.height = -1;
                        view.setLayoutParams(layoutParams);
                    }
                    return;
                }
            case 24:
                {
                    // Applies the cancel button's background tint and text color, resolving both
                    // colors from the button's own Context; with no button it does nothing.
                    PencilAddToFindGuideFragment fragment = (PencilAddToFindGuideFragment) target;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                    COUIButton button = fragment.cancelButton;
                    if (button != null) {
                        Context context = button.getContext();
                        ViewCompat.setBackgroundTintList(button,
                                ColorStateList.valueOf(ContextCompat.getColor(context, ColorResources.pencil_add_to_find_cancel_bg)));
                        button.setTextColor(ContextCompat.getColor(context, ColorResources.pencil_add_to_find_cancel_text));
                    }
                    return;
                }
            case 25:
                {
                    // Starts the fragment's Lottie animation if its view exists.
                    ScribeChildFragment fragment = (ScribeChildFragment) target;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                    LottieAnimationView animationView = fragment.animationView;
                    if (animationView != null) {
                        animationView.playAnimation();
                    }
                    return;
                }
            case 26:
                SeedlingCardWidgetProvider.a((SeedlingCardWidgetProvider) target);
                return;
            case 27:
                {
                    // UTrace SDK internals (service proxy, handler, pending list) are not in the build.
                    throw new UnsupportedOperationException("UTrace SDK internals are not in the build");
                }
            // Every id without its own case lands here and casts the target to PaintView.
            default:
                PaintView.a((PaintView) target);
                return;
        }
    }

    /** Runs a private no-argument method of a library object (Carousel keeps its update lambda private). */
    private static void call(Object owner, String name) {
        try {
            // getDeclaredMethod looks only at the runtime class itself, so an owner that is a
            // subclass of the class declaring the method fails here with IllegalStateException.
            java.lang.reflect.Method m = owner.getClass().getDeclaredMethod(name);
            m.setAccessible(true);
            // An exception thrown by the invoked method arrives as InvocationTargetException, a
            // ReflectiveOperationException, so it is also wrapped in IllegalStateException.
            m.invoke(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a private field of a library object (LottieTask keeps its result and listeners private). */
    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField also searches only the runtime class, so a subclass of the class
            // declaring the field makes this throw IllegalStateException.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
