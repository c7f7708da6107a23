/*
 * Carries the suspended state of CoreService.runSuspendTask between resumptions, in fields that
 * runSuspendTask can use for its ints, long, object and resume label.
 */
package com.oplus.ipemanager.btadsorb;

import coroutine.BaseContinuation;

public final class CoreServiceSuspendContinuation extends BaseContinuation {
    int I$0;
    int I$1;
    long J$0;
    Object L$0;
    int label;
    Object result;
    final CoreService service;

    public CoreServiceSuspendContinuation(CoreService coreService, kotlin.coroutines.h_2 continuation) {
        super(continuation);
        this.service = coreService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the incoming result and sets the sign bit of label, then re-enters runSuspendTask
        // with this object, passing 0, 0L and null as the other arguments.
        this.label |= Integer.MIN_VALUE;
        return CoreService.runSuspendTask(this.service, 0, 0L, null, this);
    }
}
