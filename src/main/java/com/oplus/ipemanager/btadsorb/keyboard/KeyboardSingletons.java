/*
 * Holds a value that SilentOtaTaskFactory.INSTANCE builds on first access; the SYNCHRONIZED mode
 * means concurrent first calls build it only once.
 */
package com.oplus.ipemanager.btadsorb.keyboard;

import kotlin.LazyThreadSafetyMode;
import collections.m_2;

import kotlin.Lazy;

public final class KeyboardSingletons {
    public static final Lazy lazyValue = kotlin.LazyKt.lazy(
        LazyThreadSafetyMode.SYNCHRONIZED, SilentOtaTaskFactory.INSTANCE
    );
}
