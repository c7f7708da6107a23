/*
 * Lists the device kinds and makes them Parcelable by writing each constant's ordinal as one int,
 * which CREATOR reads back as an index into values().
 */
package com.oplus.ipemanager.btadsorb.data

import android.os.Parcel
import android.os.Parcelable

enum class IpeDeviceType() : Parcelable {
    PENCIL, KEYBOARD, OTHER, POGOPIN_KEYBOARD;

    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.ordinal)
    }

    companion object CREATOR : Parcelable.Creator<IpeDeviceType> {
        override fun createFromParcel(parcel: Parcel): IpeDeviceType {
            // An int outside 0..3 throws ArrayIndexOutOfBoundsException.
            return values()[parcel.readInt()]
        }

        override fun newArray(size: Int): Array<IpeDeviceType?> {
            return arrayOfNulls(size)
        }
    }
}
