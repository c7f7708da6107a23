/*
 * Rebuilds IpeFeature constants from a Parcel by using the int read as an index into values(). The
 * writer must therefore send ordinals in the same constant order.
 */
package ipe.sdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.oplus.ipemanager.sdk.IpeFeature;

import collections.m_2;

public final class IpeFeatureCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
        return IpeFeature.values()[parcel.readInt()];
    }

    @Override
    public final Object[] newArray(int size) {
        return new IpeFeature[size];
    }
}
