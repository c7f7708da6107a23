package com.oplus.ipemanager.btadsorb.keyboard;

import android.util.Log;

import net.lorralin.AppContextHolder;

import core.DetailSourceConstants;

import com.oplus.utrace.lib.TraceClient;
import com.oplus.utrace.lib.TraceRecord;
import com.oplus.utrace.sdk.UTraceApp;
import com.oplus.utrace.sdk.internal.RecordWriter;
import com.oplus.utrace.sdk.internal.TraceHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collections.m_2;
import kotlin.collections.p_2;

/**
 * One Runnable type covers several posted actions, chosen by i. Values 0 to 6 are explicit, and
 * any other value flushes pending trace records like case 5.
 */
public final class ActionRunnable implements Runnable {
    // Selects which action run() performs
    public final int i;

    public ActionRunnable(int i) {
        this.i = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.i) {
            case 0:
                KeyboardManager.instance.checkUpdate();
                return;
            case 1:
                DetailSourceConstants lazyInstance = KeyboardOtaUiManager.lazyInstance;
                AppContextHolder.getInstance().getClass();
                KeyboardOtaUiManager.dismissNotification();
                return;
            case 2:
                KeyboardManager.instance.checkConnection(false);
                return;
            // Same connection recheck as case 2.
            case 3:
                int i = KeyboardManager$mReceiver$1.DEFAULT_PROFILE_STATE;
                KeyboardManager.instance.checkConnection(false);
                return;
            case 4:
                UTraceApp.getContext$utrace_sdk_release();
                String message = "onNullBinding() 因异常或云控开关关闭逻辑导致UTraceService返回null (proc="
                        + m_2.f() + ")";
                Log.w("UTrace.Sdk.Manager", message == null ? "" : message);
                TraceClient traceClient = RecordWriter.client;
                // The queue is cleared only after flushPending runs, so the flush still sees every
                // queued record.
                RecordWriter.resetService();
                RecordWriter.flushPending();
                RecordWriter.pendingRecords.clear();
                return;
            case 5:
                TraceClient traceClient2 = RecordWriter.client;
                RecordWriter.flushPending();
                return;
            case 6:
                int i2 = TraceHandler.initialWhat;
                TraceClient traceClient3 = RecordWriter.client;
                // The ids are only collected for the log line. The queue is cleared whatever
                // tryProxyAddTrace2 returned.
                m_2.v1(RecordWriter.tryProxyAddTrace2(), "MSG_ADDTRACE_LIST tryProxyAddTrace2 returns ");
                Iterable iterable = RecordWriter.pendingRecords;
                // The list is presized to the queue length because it holds exactly one id per
                // pending record.
                List arrayList = new ArrayList(p_2.K1(iterable));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    arrayList.add(((TraceRecord) it.next()).id);
                }
                m_2.v1(arrayList, "MSG_ADDTRACE_LIST clear mPendingRecords=");
                RecordWriter.pendingRecords.clear();
                return;
            default:
                int i3 = TraceHandler.initialWhat;
                TraceClient traceClient4 = RecordWriter.client;
                RecordWriter.flushPending();
                return;
        }
    }
}
