/*
 * Lists keyboard connection kinds, with BOTH and NONE beside the two single links, and parcels
 * each constant as its ordinal int, which CREATOR reads back as an index into values().
 */
package com.oplus.ipemanager.btadsorb.data

import android.os.Parcel
import android.os.Parcelable

enum class IpeKeyboardConnectionType(): Parcelable {
    POGOPIN, BLUETOOTH, BOTH, NONE;

    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.ordinal)
    }

    companion object CREATOR : Parcelable.Creator<IpeKeyboardConnectionType> {
        override fun createFromParcel(parcel: Parcel): IpeKeyboardConnectionType {
            // Reordering constants changes decoded values; an int outside 0..3 throws.
            return values()[parcel.readInt()]
        }

        override fun newArray(size: Int): Array<IpeKeyboardConnectionType?> {
            return arrayOfNulls(size)
        }
    }
}
