/*
 * Names three pencil generations and parcels them by ordinal, so the order of constants is the
 * format shared by writer and reader.
 */
package com.oplus.ipemanager.btadsorb.data

import android.os.Parcel
import android.os.Parcelable

enum class PencilType(): Parcelable {
    FIRST_GENERATION_PENCIL, SECOND_GENERATION_PENCIL_LITE, SECOND_GENERATION_PENCIL;

    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.ordinal)
    }

    companion object CREATOR : Parcelable.Creator<PencilType> {
        override fun createFromParcel(parcel: Parcel): PencilType {
            // An int outside 0..2 throws ArrayIndexOutOfBoundsException rather than returning a
            // default.
            return values()[parcel.readInt()]
        }

        override fun newArray(size: Int): Array<PencilType?> {
            return arrayOfNulls(size)
        }
    }
}
