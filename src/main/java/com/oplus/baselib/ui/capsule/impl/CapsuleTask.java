/*
 * Carries one capsule request as a Runnable, and when run calls the CapsuleImpl dispatch method
 * that matches its action code.
 */
package com.oplus.baselib.ui.capsule.impl;

import android.content.Context;

import com.oplus.baselib.ui.capsule.impl.model.Capsule;

public final class CapsuleTask implements Runnable {
    // 0 removes the capsule, any other value adds it
    public final int action;
    public final CapsuleImpl capsuleImpl;
    public final Context context;
    public final Capsule capsule;

    public CapsuleTask(CapsuleImpl capsuleImpl, Context context, Capsule capsule, int action) {
        this.action = action;
        this.capsuleImpl = capsuleImpl;
        this.context = context;
        this.capsule = capsule;
    }

    @Override
    public final void run() {
        int action = this.action;
        CapsuleImpl capsuleImpl = this.capsuleImpl;
        Capsule capsule = this.capsule;
        Context context = this.context;
        // Only 0 removes. For example, action 1 adds, and so does any other nonzero value such as
        // 5, because it falls to the default branch.
        switch (action) {
            case 0:
                CapsuleImpl.dispatchRemoveCapsule(capsuleImpl, context, capsule);
                return;
            default:
                CapsuleImpl.dispatchAddCapsule(capsuleImpl, context, capsule);
                return;
        }
    }
}
