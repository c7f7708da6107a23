/*
 * Holds a firmware image with its version and writes both into a Parcel, the long first and the
 * byte array second, so whatever reads the parcel back must follow that order.
 */
package android.vendor.keyboard.ota;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.k_2;

import collections.m_2;

public final class FirmwareBlob implements Parcelable {
    public final long version;
    public final byte[] data;

    public FirmwareBlob(byte[] bytes, long version) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bytes, "bytes");
        this.version = version;
        // The caller's array is stored by reference, not copied, so later changes to it also
        // change data and what gets parcelled.
        data = bytes;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dest, "out");
        dest.writeLong(version);
        dest.writeByteArray(data);
    }

    public static final Parcelable.Creator<FirmwareBlob> CREATOR =
            new k_2(
                    10);
}
