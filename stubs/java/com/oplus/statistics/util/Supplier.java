// Stand-in for the statistics SDK's value supplier (com.oplus.statistics.util.Supplier): a value,
// usually a log text, made only when it is asked for.
package com.oplus.statistics.util;

public interface Supplier<T> {
    T get();
}
