/*
 * Serves the "com.oplus.ipemanager.IUIServiceControl" interface for a UIService. The capsule
 * queries (dismiss, showing id, is-showing) read the service's CapsuleImpl directly on the calling
 * thread. Each show request is posted to the service's mainHandler as a task, so it returns before
 * any UI work runs. When mainHandler or the capsule implementation is null, requests do nothing
 * and queries return empty or false.
 */
package com.oplus.ipemanager.btadsorb;

import android.os.Handler;
import android.text.TextUtils;

import com.oplus.baselib.ui.capsule.impl.CapsuleImpl;
import com.oplus.baselib.ui.capsule.impl.model.Capsule;

import ipc.ControlStubBase;

public final class UIServiceControlStub extends ControlStubBase {

    /**
     * A flag value of zero, not read anywhere in this class.
     */
    public static final int NO_FLAGS = 0;
    public final UIService service;

    public UIServiceControlStub(UIService uIService) {
        this.service = uIService;
        // attachInterface registers this object under the descriptor, so that a same-process
        // queryLocalInterface call returns it directly instead of a proxy.
        attachInterface(this, "com.oplus.ipemanager.IUIServiceControl");
    }

    @Override
    public final void dismissCapsule(String str) {
        Capsule capsule;
        UIService uIService2;
        // A null or empty id is ignored without touching the capsule implementation.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        UIService uIService = this.service;
        CapsuleImpl capsuleImpl = uIService.capsule;
        String showingCapsule = capsuleImpl != null ? capsuleImpl.getShowingCapsule() : null;
        // A capsule is removed only when the given id equals the id now showing; areEqual treats
        // two nulls as equal, but nulls have already returned above. For example,
        // "capsule_id_pencil_click" is removed only while that capsule is on screen, and any other
        // id is a no-op.
        if (kotlin.jvm.internal.Intrinsics.areEqual(str, showingCapsule)) {
            uIService2 = uIService.serviceContext;
            if (uIService2 == null || (capsuleImpl = uIService.capsule) == null) {
                return;
            } else {
                // A new Capsule carrying just the id is passed to removeCapsule, along with the
                // service context.
                capsule = new Capsule(str);
            }
        } else {
            return;
        }
        capsuleImpl.removeCapsule(uIService2, capsule);
    }

    @Override
    public final String getShowingCapsule() {
        String showingCapsule;
        CapsuleImpl capsuleImpl = this.service.capsule;
        // The result is never null: it is "" when there is no capsule implementation or nothing is
        // showing.
        return (capsuleImpl == null || (showingCapsule = capsuleImpl.getShowingCapsule()) == null) ? "" : showingCapsule;
    }

    @Override
    public final boolean isCapsuleShowing() {
        CapsuleImpl capsuleImpl = this.service.capsule;
        if (capsuleImpl != null) {
            return capsuleImpl.isCapsuleShowing();
        }
        // Without a capsule implementation, no capsule is reported as showing.
        return false;
    }

    @Override
    public final void showBatteryCapsule(int level) {
        UIService uIService = this.service;
        Handler handler = uIService.mainHandler;
        if (handler != null) {
            // The battery capsule is built by androidx.core.content.res.a from the level and code
            // 1, not by CapsuleTask.
            handler.post(new androidx.core.content.res.a(level, 1, uIService));
        }
    }

    @Override
    public final void showClickToConnectCapsule() {
        UIService uIService = this.service;
        Handler handler = uIService.mainHandler;
        if (handler != null) {
            // CapsuleTask has no case for 5, so it takes the default branch, the click-to-connect
            // capsule.
            handler.post(new CapsuleTask(uIService, 5));
        }
    }

    @Override
    public final void showLowBatteryCapsule() {
        UIService uIService = this.service;
        Handler handler = uIService.mainHandler;
        if (handler != null) {
            handler.post(new CapsuleTask(uIService, 1));
        }
    }

    @Override
    public final void showPermissionGuideSettingsDialog() {
        UIService uIService = this.service;
        Handler handler = uIService.mainHandler;
        if (handler != null) {
            handler.post(new CapsuleTask(uIService, 2));
        }
    }

    @Override
    public final void showStartConnect() {
        UIService uIService = this.service;
        Handler handler = uIService.mainHandler;
        if (handler != null) {
            handler.post(new CapsuleTask(uIService, 3));
        }
    }

    @Override
    public final void showStatementDialog() {
        UIService uIService = this.service;
        Handler handler = uIService.mainHandler;
        if (handler != null) {
            // Kind 4 makes CapsuleTask call the service's showUserNoticeDialog.
            handler.post(new CapsuleTask(uIService, 4));
        }
    }

    @Override
    public final void showUnlockScreenCapsule() {
        UIService uIService = this.service;
        Handler handler = uIService.mainHandler;
        if (handler != null) {
            handler.post(new CapsuleTask(uIService, 0));
        }
    }
}
