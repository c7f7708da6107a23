/*
 * Builds trace id strings, and turns a Parcelable into a byte array and back through a temporary
 * Parcel. getNewTraceId draws on the shared counter and the lazily computed pid. toBytes and
 * parcelFromBytes are inverses: bytes from toBytes decode with the Creator of the same type.
 */
package com.oplus.utrace.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import collections.m_2;
import lazyinit.LazyValue;

public abstract class ParcelUtils {
    /**
     * The mask in getNewTraceId keeps only the low 12 bits, so even after wrapping past
     * Integer.MAX_VALUE into negatives the result stays within 0..4095.
     */
    public static final AtomicInteger counter = new AtomicInteger((int) (Math.random() * 32767));
    public static final LazyValue pid = m_2.D0(PidInitializer.INSTANCE);
    public static final LazyValue seedValue = m_2.D0(SeedValueInitializer.INSTANCE);

    // Trace id: fixed hex prefix, current time in ms, a counter value in 1000..5095 and the zero-padded pid.
    public static final String getNewTraceId() {
        Object[] objArr = {Long.valueOf(System.currentTimeMillis()), Integer.valueOf(1000 + (counter.getAndIncrement() & 4095)), Integer.valueOf(((Number) pid.getValue()).intValue())};
        // Example: a counter of 4097 gives 4097 & 4095 = 1, printed as 1001, and pid 123 prints as
        // 00123. The +1000 keeps the counter part at four digits.
        String format = String.format("7f000001%d%d%05d", Arrays.copyOf(objArr, objArr.length));
        return format;
    }

    public static final byte[] toBytes(Parcelable parcelable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcelable, "parcelable");
        Parcel obtain = Parcel.obtain();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obtain, "obtain()");
        parcelable.writeToParcel(obtain, 0);
        byte[] marshall = obtain.marshall();
        obtain.recycle();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(marshall, "bytes");
        return marshall;
    }

    public static final Object parcelFromBytes(Parcelable.Creator creator, byte[] bytes) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(creator, "creator");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bytes, "bytes");
        Parcel obtain = Parcel.obtain();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obtain, "obtain()");
        obtain.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data; without this rewind,
        // createFromParcel would read from the end.
        obtain.setDataPosition(0);
        Object ret = creator.createFromParcel(obtain);
        obtain.recycle();
        return ret;
    }
}
