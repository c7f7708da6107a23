/*
 * Moves capsule add and remove requests onto the main thread before passing them to a
 * CapsuleManager that each instance owns. The public add and remove methods reject null arguments,
 * wrap the request in a CapsuleTask with an action code (1 to add, 0 to remove), and hand it to
 * runOnUiThread. When the task runs, it calls back through the static dispatch methods into the
 * private bodies that call the manager. The showing-state queries read the manager directly on the
 * caller's thread, with no thread switch.
 */
package com.oplus.baselib.ui.capsule.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oplus.baselib.ui.capsule.impl.callback.CapsuleEventCallback;
import com.oplus.baselib.ui.capsule.impl.constract.CapsuleInterface;
import com.oplus.baselib.ui.capsule.impl.model.Capsule;

import collections.m_2;

import ipe.keyboard.IpeLog;

public final class CapsuleImpl implements CapsuleInterface {

    private final String TAG = "CapsuleImpl";

    /**
     * Bound to the main looper, so any runnable posted here runs on the UI thread whichever thread
     * posts it.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private final CapsuleManager capsuleManager = new CapsuleManager();

    /**
     * Static and public so that CapsuleTask, a separate class, can reach the private bodies below.
     */
    public static void dispatchAddCapsule(CapsuleImpl impl, Context context, Capsule capsule) {
        addCapsule$lambda$0(impl, context, capsule);
    }

    public static void dispatchSetCapsuleEventCallback(CapsuleImpl impl, CapsuleEventCallback callback) {
        setCapsuleEventCallback$lambda$2(impl, callback);
    }

    public static void dispatchRemoveCapsule(CapsuleImpl impl, Context context, Capsule capsule) {
        removeCapsule$lambda$1(impl, context, capsule);
    }

    /**
     * Runs on the main thread once the task fires, and checks the captured values again, throwing
     * if any is null.
     */
    private static final void addCapsule$lambda$0(CapsuleImpl this$0, Context context, Capsule capsule) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(capsule, "$capsule");

        IpeLog.logDebug(this$0.TAG, "runOnUiThread  addCapsule");
        this$0.capsuleManager.addCapsule(context, capsule);
    }

    private static final void removeCapsule$lambda$1(CapsuleImpl this$0, Context context, Capsule capsule) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(capsule, "$capsule");
        this$0.capsuleManager.removeCapsule(context, capsule);
    }

    private static final void setCapsuleEventCallback$lambda$2(CapsuleImpl this$0, CapsuleEventCallback callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "$callback");
        this$0.capsuleManager.setCapsuleEventCallback(callback);
    }

    /**
     * If the caller is already on the main looper, the work runs at once and is done before this
     * returns. Otherwise it is posted and finishes later, after anything already queued on the
     * handler.
     */
    private final void runOnUiThread(Runnable runnable) {
        IpeLog.logDebug(TAG, "runOnUiThread");
        if (kotlin.jvm.internal.Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper())) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    @Override
    public void addCapsule(Context context, Capsule capsule) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(capsule, "capsule");
        // Action code 1 sends CapsuleTask down its add branch.
        runOnUiThread(new CapsuleTask(this, context, capsule, 1));
    }

    @Override
    public void removeCapsule(Context context, Capsule capsule) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(capsule, "capsule");
        // Action code 0 is the only value that sends CapsuleTask down its remove branch.
        runOnUiThread(new CapsuleTask(this, context, capsule, 0));
    }

    @Override
    public void setCapsuleEventCallback(CapsuleEventCallback callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "callback");
        runOnUiThread(new androidx.constraintlayout.motion.widget.a(this, callback, 16));
    }

    /**
     * Reads the manager directly, so an add or remove that was posted but has not run yet does not
     * show up here.
     */
    public final String getShowingCapsule() {
        return capsuleManager.getShowingCapsule();
    }

    public final boolean isCapsuleShowing() {
        return capsuleManager.isShowing();
    }

}
