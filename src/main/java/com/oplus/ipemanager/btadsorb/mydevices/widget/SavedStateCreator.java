/*
 * Rebuilds ReboundLayout.SavedState from a Parcel and creates typed arrays of it.
 */
package com.oplus.ipemanager.btadsorb.mydevices.widget;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        ReboundLayout.SavedState savedState = new ReboundLayout.SavedState(in);
        // Read right after what the SavedState(Parcel) constructor consumes, so it must have been
        // written in that same order.
        savedState.scrollPosition = in.readInt();
        return savedState;
    }

    @Override
    public final Object[] newArray(int size) {
        return new ReboundLayout.SavedState[size];
    }
}
