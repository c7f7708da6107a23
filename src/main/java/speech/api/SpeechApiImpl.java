/*
 * Runs toggle actions for a connected pencil on request. handleSwitchAction stores a type code in
 * the static currentType, binds the core service and blocks on bindLatch until
 * CoreServiceConnection has run the matching perform method. Each perform method checks the page
 * callback's connect state, and for some the pencil type. It then writes a code and spoken text
 * into resultBundle through setResponse: 0 on success, 1 when a check fails. On success it applies
 * the change; on failure it opens the pencil settings page. currentType and bound are static and
 * shared by all instances, while pageCallback, resultBundle and bindLatch belong to one instance.
 */
package speech.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.oplus.ipemanager.IUIPageCallback;
import com.oplus.ipemanager.btadsorb.StringResourceIds;
import com.oplus.ipemanager.btadsorb.data.PencilType;
import com.oplus.ipemanager.btadsorb.util.PencilUtils;

import ipe.keyboard.IpeLog;
import prefs.PreferenceUtils;
import settings.bridge.GlobalSettingsProxy;

import java.util.concurrent.CountDownLatch;

public final class SpeechApiImpl {

    /**
     * Main-thread handler; it delays unbindTask by 500 ms after a connect and runs the demo-mode
     * toast task.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Action code for the pending bind: 1 and 2 screen-off shorthand, 3 and 4 scribe, 5 and 6
     * function feedback, 7 and 8 write feedback, 9 and 10 demo mode, with odd codes opening and
     * even codes closing. The unbind task resets it to 0.
     */
    public static int currentType;

    /**
     * Set before bindService and cleared by the unbind task, which calls unbindService only while
     * this is true, so running the task both directly and from the delayed post unbinds once.
     */
    public static boolean bound;

    /**
     * The resolver and provider URI last used by performScreenOffShorthand; both are reassigned on
     * every call.
     */
    public static ContentResolver gestureResolver;

    public static Uri gestureUri;

    public final Context context;

    public final CoreServiceConnection serviceConnection;

    public final ApiOwnerHolder resultHolder;

    public final SpeechTask unbindTask;
    /**
     * Set when the service connects and cleared on disconnect; the perform methods read it again
     * before each use and treat null like a connect state other than 2.
     */
    public IUIPageCallback pageCallback;

    /**
     * Receives code, text and tts from setResponse; while it is null, responses are only logged,
     * so a caller that wants the result must set it before handleSwitchAction.
     */
    public Bundle resultBundle;

    /**
     * A fresh latch for each handleSwitchAction call, released by onServiceConnected after the
     * action has written its response, or at once when bindService fails.
     */
    public CountDownLatch bindLatch;

    /**
     * Each helper keeps this instance: unbindTask with type 0 unbinds, resultHolder lets the
     * connection reach the perform methods, and serviceConnection receives the binder.
     */
    public SpeechApiImpl(Context context) {
        this.context = context;
        this.unbindTask = new SpeechTask(this, 0);
        this.resultHolder = new ApiOwnerHolder(this);
        this.serviceConnection = new CoreServiceConnection(this);
    }

    /**
     * Needs connect state 2, a second-generation pencil found by the connected MAC, a non-null
     * context and the laser support system feature. Example: state 2 with a second-generation
     * pencil but no such feature gives code 1 with the pencil-mismatch text and opens the settings
     * page.
     */
    public static final void performDemoMode(SpeechApiImpl speechApiImpl, boolean isOpen) {
        String string;
        IpeLog.logInfo("SpeechApiImpl", "performDemoMode isOpen: " + isOpen);
        IUIPageCallback iUIPageCallback = speechApiImpl.pageCallback;
        Context context = speechApiImpl.context;
        if (iUIPageCallback != null && iUIPageCallback.getConnectState() == 2) {
            IUIPageCallback connectedCallback = speechApiImpl.pageCallback;
            if (PencilType.SECOND_GENERATION_PENCIL == PencilUtils.getPencilTypeByMacAddr(connectedCallback != null ? connectedCallback.getConnectedPencilMac() : null) && context != null && context.getPackageManager().hasSystemFeature("oplus.software.laser.support")) {
                if (isOpen) {
                    // Opening also posts SpeechTask type 1, which shows the demo laser description
                    // toast on the main thread.
                    mainHandler.post(new SpeechTask(speechApiImpl, 1));
                    string = context.getString(StringResourceIds.open_demo_mode);
                } else {
                    string = context.getString(StringResourceIds.close_demo_mode);
                }
                speechApiImpl.setResponse(0, string);
                IUIPageCallback iUIPageCallback2 = speechApiImpl.pageCallback;
                if (iUIPageCallback2 != null) {
                    iUIPageCallback2.setDemoModeEnable(isOpen);
                }
                return;
            }
        }
        // The failure text depends only on the connect state: anything other than state 2 gives
        // the connect-mismatch text, otherwise the pencil-mismatch text, which also covers a
        // missing feature.
        IUIPageCallback currentCallback = speechApiImpl.pageCallback;
        if (currentCallback == null || currentCallback.getConnectState() != 2) {
            string = context.getString(StringResourceIds.condation_not_match_connect);
        } else {
            string = context.getString(StringResourceIds.condation_not_match_pencil);
        }
        speechApiImpl.setResponse(1, string);
        speechApiImpl.openPencilSettingPage(false);
    }

    /**
     * Same connect-state and pencil-type gate as demo mode, without the feature check; on success
     * the state is stored as 1 or 0 in the global setting ipe_function_feedback_state.
     */
    public static final void performFunctionFeedback(SpeechApiImpl speechApiImpl, boolean isOpen) {
        String string;
        IpeLog.logInfo("SpeechApiImpl", "performFunctionFeedback isOpen: " + isOpen);
        IUIPageCallback iUIPageCallback = speechApiImpl.pageCallback;
        Context context = speechApiImpl.context;
        IUIPageCallback connectedCallback = speechApiImpl.pageCallback;
        if (iUIPageCallback == null || iUIPageCallback.getConnectState() != 2 || PencilType.SECOND_GENERATION_PENCIL != PencilUtils.getPencilTypeByMacAddr(connectedCallback != null ? connectedCallback.getConnectedPencilMac() : null)) {
            IUIPageCallback currentCallback = speechApiImpl.pageCallback;
            if (currentCallback == null || currentCallback.getConnectState() != 2) {
                string = context.getString(StringResourceIds.condation_not_match_connect);
            } else {
                string = context.getString(StringResourceIds.condation_not_match_pencil);
            }
            speechApiImpl.setResponse(1, string);
            speechApiImpl.openPencilSettingPage(false);
            return;
        }
        String string2 = isOpen ? context.getString(StringResourceIds.open_function_feedback) : context.getString(StringResourceIds.close_function_feedback);
        speechApiImpl.setResponse(0, string2);
        GlobalSettingsProxy.putInt(isOpen ? 1 : 0, "ipe_function_feedback_state");
    }

    /**
     * Checks only the connect state, not the pencil type; on success it writes the boolean
     * default_gesture_note to the screen-off gesture provider and notifies that URI's observers.
     */
    public static final void performScreenOffShorthand(SpeechApiImpl speechApiImpl, boolean isOpen) {
        IpeLog.logInfo("SpeechApiImpl", "performScreenOffShorthand isOpen: " + isOpen);
        IUIPageCallback iUIPageCallback = speechApiImpl.pageCallback;
        Context context = speechApiImpl.context;
        if (iUIPageCallback == null || iUIPageCallback.getConnectState() != 2) {
            String string2 = context.getString(StringResourceIds.condation_not_match_connect);
            speechApiImpl.setResponse(1, string2);
            speechApiImpl.openPencilSettingPage(false);
            return;
        }
        String string = isOpen ? context.getString(StringResourceIds.open_screen_off_shorthand) : context.getString(StringResourceIds.close_screen_off_shorthand);
        speechApiImpl.setResponse(0, string);
        // Only IllegalArgumentException is caught and logged, and the code 0 response is already
        // in the bundle by then.
        try {
            gestureUri = Uri.parse("content://com.oplus.gesture.ScreenOffGestureProvider");
            gestureResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("default_gesture_note", Boolean.valueOf(isOpen));
            Uri uri = gestureUri;
            if (uri != null) {
                ContentResolver contentResolver = gestureResolver;
                if (contentResolver != null) {
                    contentResolver.update(uri, contentValues, null, null);
                }
                ContentResolver contentResolver2 = gestureResolver;
                if (contentResolver2 != null) {
                    contentResolver2.notifyChange(uri, null, 0);
                }
            }
        } catch (IllegalArgumentException e) {
            IpeLog.logError("SpeechApiImpl", "query error " + e);
        }
    }

    /**
     * The same string serves as display text and tts. A later call overwrites an earlier one, so
     * the bundle holds whatever was written last before the latch is released.
     */
    public final void setResponse(int code, String speech) {
        IpeLog.logDebug("SpeechApiImpl", "getResponse speech: ".concat(speech));
        Bundle bundle = this.resultBundle;
        if (bundle != null) {
            bundle.putInt("apiproxy_biz_code", code);
            bundle.putString("apiproxy_biz_text", speech);
            bundle.putString("apiproxy_biz_tts", speech);
        }
    }

    /**
     * The perform methods pass false, which keeps the code 1 failure response they have just set;
     * true would replace it with code 0 and the open-settings text.
     */
    public final void openPencilSettingPage(boolean withResponse) {
        IpeLog.logInfo("SpeechApiImpl", "openPencilSettingPage");
        Context context = this.context;
        if (withResponse) {
            String string = context.getString(StringResourceIds.open_pencil_setting_page);
            setResponse(0, string);
        }
        Intent intent = new Intent().setClassName(context, "com.oplus.ipemanager.btadsorb.setting.activity.PencilSettingActivity");
        // Needed because startActivity from a context that is not an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 绑定 CoreService 并阻塞，直到服务连接后执行完当前类型对应的操作
     */
    public final void handleSwitchAction(int type) {
        // The call blocks with no timeout until onServiceConnected counts down the latch, or not
        // at all when the bind fails. That callback arrives on the main thread, so this must be
        // called from another thread.
        try {
            IpeLog.logDebug("SpeechApiImpl", "startBindCoreService type: " + type);
            this.bindLatch = new CountDownLatch(1);
            // A binding left from a call less than 500 ms ago gets no new connect callback, so it
            // is released first.
            mainHandler.removeCallbacks(this.unbindTask);
            this.unbindTask.run();
            // Set only after unbindTask.run(), which resets currentType to 0; swapping the two
            // lines would leave the connect callback with type 0 and no action.
            currentType = type;
            Bundle bundle = new Bundle();
            Context context = this.context;
            Intent intent = new Intent().setClassName(context, "com.oplus.ipemanager.btadsorb.CoreService");
            // Types 7 and 8 bind with the touch feedback action and every other type with the
            // battery notify action; the perform method is still picked from currentType.
            intent.setAction(type != 7 ? type != 8 ? "com.oplus.ipemanager.action.BATTERY_NOTIFY" : "com.oplus.ipemanager.action.TOUCH_FEEDBACK" : "com.oplus.ipemanager.action.TOUCH_FEEDBACK");
            intent.putExtra("bundle", bundle);
            bound = true;
            if (!context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
                // No connect callback follows a failed bind, so nothing is waited for.
                this.bindLatch.countDown();
            }
            CountDownLatch countDownLatch = this.bindLatch;
            if (countDownLatch != null) {
                countDownLatch.await();
            }
        } catch (Throwable throwable) {
            // Checked throwables such as InterruptedException from await pass through rethrow
            // unchanged, without a throws clause on this method.
            throw rethrow(throwable);
        }
    }

    /**
     * Same gate as function feedback; on success the state is saved in preferences under
     * sp_key_unic_written_feedback_state and also passed to the page callback as 1 or 0.
     */
    public static final void performWriteFeedback(SpeechApiImpl speechApiImpl, boolean isOpen) {
        String string;
        IpeLog.logInfo("SpeechApiImpl", "performWriteFeedback isOpen: " + isOpen);
        IUIPageCallback iUIPageCallback = speechApiImpl.pageCallback;
        Context context = speechApiImpl.context;
        IUIPageCallback connectedCallback = speechApiImpl.pageCallback;
        if (iUIPageCallback == null || iUIPageCallback.getConnectState() != 2 || PencilType.SECOND_GENERATION_PENCIL != PencilUtils.getPencilTypeByMacAddr(connectedCallback != null ? connectedCallback.getConnectedPencilMac() : null)) {
            IUIPageCallback currentCallback = speechApiImpl.pageCallback;
            if (currentCallback == null || currentCallback.getConnectState() != 2) {
                string = context.getString(StringResourceIds.condation_not_match_connect);
            } else {
                string = context.getString(StringResourceIds.condation_not_match_pencil);
            }
            speechApiImpl.setResponse(1, string);
            speechApiImpl.openPencilSettingPage(false);
            return;
        }
        String string2 = isOpen ? context.getString(StringResourceIds.open_write_feedback) : context.getString(StringResourceIds.close_write_feedback);
        speechApiImpl.setResponse(0, string2);
        PreferenceUtils.putBoolean(context, "sp_key_unic_written_feedback_state", isOpen);
        IUIPageCallback iUIPageCallback2 = speechApiImpl.pageCallback;
        if (iUIPageCallback2 != null) {
            iUIPageCallback2.setWrittenFeedbackState(isOpen ? 1 : 0);
        }
    }

    /**
     * Checks only the connect state; on success the choice goes to
     * PencilUtils.setStylusHandwritingState.
     */
    public static final void performIpeScribe(SpeechApiImpl speechApiImpl, boolean isOpen) {
        String string;
        IpeLog.logInfo("SpeechApiImpl", "performIpeScribe isOpen: " + isOpen);
        IUIPageCallback iUIPageCallback = speechApiImpl.pageCallback;
        Context context = speechApiImpl.context;
        if (iUIPageCallback == null || iUIPageCallback.getConnectState() != 2) {
            String string2 = context.getString(StringResourceIds.condation_not_match_connect);
            speechApiImpl.setResponse(1, string2);
            speechApiImpl.openPencilSettingPage(false);
            return;
        }
        if (isOpen) {
            string = context.getString(StringResourceIds.open_ipe_scribe);
        } else {
            string = context.getString(StringResourceIds.close_ipe_scribe);
        }
        speechApiImpl.setResponse(0, string);
        PencilUtils.setStylusHandwritingState(isOpen);
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
