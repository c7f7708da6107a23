package com.oplus.ipemanager.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import ipe.sdk.aidl.IpeFeatureCreator;

/**
 * Features the pencil SDK reports; sent over the binder as the ordinal (see IpeFeatureCreator).
 */
public enum IpeFeature implements Parcelable {
    DEMO_MODE,
    FEEDBACK_VIBRATION,
    FUNCTION_VIBRATION;

    public static final Parcelable.Creator<IpeFeature> CREATOR = new IpeFeatureCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
