package com.oplus.ipemanager.btadsorb.keyboard;

import kotlin.LazyThreadSafetyMode;
import kotlin.collections.m_2;

import lazyinit.DetailSourceConstants;

public final class KeyboardSingletons {
    /**
     * Built on first access under a lock, so concurrent first reads share one instance.
     */
    public static final DetailSourceConstants lazyValue = m_2.C0(
        LazyThreadSafetyMode.SYNCHRONIZED, SilentOtaTaskFactory.INSTANCE
    );
}
