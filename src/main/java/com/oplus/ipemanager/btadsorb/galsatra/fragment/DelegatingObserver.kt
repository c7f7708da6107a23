/*
 * Adapts a Kotlin function to an androidx Observer; onChanged passes each value to delegate
 * unchanged.
 */
package com.oplus.ipemanager.btadsorb.galsatra.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class DelegatingObserver<T>(
    @JvmField val kind: Int,
    @JvmField val delegate: (T) -> Unit,
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        delegate(value)
    }

    override fun getFunctionDelegate(): Function<*> = delegate

    /**
     * Equality and hash follow the delegate, so two wrappers of one function count as the same
     * observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                delegate == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return delegate.hashCode()
    }
}
