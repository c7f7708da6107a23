package com.oplus.ipemanager.btadsorb;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.oplus.baselib.ui.capsule.impl.CapsuleImpl;
import com.oplus.baselib.ui.capsule.impl.callback.CapsuleEventCallback;
import com.oplus.baselib.ui.capsule.impl.model.Capsule;
import com.oplus.ipemanager.IUIServiceCallback;

import java.util.LinkedHashMap;

import analytics.pencil.PencilEventTracker;
import collections.m_2;
import logging.LogUtils;

public final class CapsuleEventListener implements CapsuleEventCallback {

    public final UIService service;

    public CapsuleEventListener(UIService uIService) {
        this.service = uIService;
    }

    @Override
    public void onClicked(Capsule capsule) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(capsule, "capsule");
        UIService uIService = this.service;
        final String tag = uIService.TAG;
        LogUtils.debug(tag, "mCapsuleImpl onClicked capsule.id = " + capsule.getId());
        // Only the pencil-click capsule is acted on; other ids are just logged.
        if (kotlin.jvm.internal.Intrinsics.areEqual("capsule_id_pencil_click", capsule.getId())) {
            try {
                IInterface iInterface = uIService.uiCallback;
                if (iInterface != null) {
                    IBinder binder = iInterface.asBinder();
                    // Checking liveness avoids a call into a dead binder. The field is read again
                    // and null-checked because it may change in between.
                    if (binder != null && binder.isBinderAlive()) {
                        IUIServiceCallback iUIServiceCallback = uIService.uiCallback;
                        if (iUIServiceCallback != null) {
                            iUIServiceCallback.onClick(1);
                        }
                    } else {
                        LogUtils.warn(tag, "Binder is not alive, skip onClick CONNECT_CAPSULE_CLICK");
                    }
                } else {
                    LogUtils.warn(tag, "Binder is not alive, skip onClick CONNECT_CAPSULE_CLICK");
                }
            } catch (RemoteException e) {
                // A failed callback is only logged, so the capsule is still removed and the
                // dismissal still tracked.
                androidx.window.embedding.b_2.y("RemoteException when calling onClick CONNECT_CAPSULE_CLICK: ", e.getMessage(), tag);
            }
            UIService uIService2 = this.service;
            UIService context = uIService2.serviceContext;
            // Removal needs both the service context and the capsule helper; if either is null,
            // the capsule is not removed here.
            if (context != null) {
                CapsuleImpl capsuleImpl = uIService2.capsule;
                if (capsuleImpl != null) {
                    capsuleImpl.removeCapsule(context, capsule);
                }
            }
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("dismiss_type", "manual");
            PencilEventTracker.track("event_pencil_capsule_dismiss", linkedHashMap);
        }
    }

    @Override
    public void onDismissed(Capsule capsule) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(capsule, "capsule");
        UIService uIService = this.service;
        LogUtils.debug(uIService.TAG, "mCapsuleImpl onDismissed capsule.id = " + capsule.getId());
        try {
            // The pencil-click capsule gets onDismiss(5) and then onDismiss(4), which every
            // capsule receives. If the first call throws, the second is skipped.
            if (kotlin.jvm.internal.Intrinsics.areEqual(capsule.getId(), "capsule_id_pencil_click")) {
                IUIServiceCallback iUIServiceCallback = this.service.uiCallback;
                if (iUIServiceCallback != null) {
                    iUIServiceCallback.onDismiss(5);
                }
            }
            IUIServiceCallback iUIServiceCallback2 = this.service.uiCallback;
            if (iUIServiceCallback2 != null) {
                iUIServiceCallback2.onDismiss(4);
            }
        } catch (Throwable thrown) {
            // rethrow never returns; the outer throw only tells the compiler this branch ends. A
            // RemoteException reaches the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onShown(Capsule capsule) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(capsule, "capsule");
        androidx.window.embedding.b_2.s("mCapsuleImpl onShown capsule.id = ", capsule.getId(), this.service.TAG);
    }

    @Override
    public void onUpdated(Capsule capsule) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(capsule, "capsule");
        androidx.window.embedding.b_2.s("mCapsuleImpl onUpdated capsule.id = ", capsule.getId(), this.service.TAG);
    }

    // Lets remote-call exceptions pass unchanged through a callback that declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
