/*
 * A Parcelable whose CREATOR is a DeviceStateCreator built with 0; it reports no special contents
 * and writes no fields.
 */
package android.hardware.devicestate;

import parcel.DeviceStateCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class OplusDeviceState implements Parcelable {
    public static final Parcelable.Creator<OplusDeviceState> CREATOR = new DeviceStateCreator(0);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
    }
}
