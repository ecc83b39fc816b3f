/*
 * Parcelable arguments built by hand around a single string. writeToParcel writes the key, and
 * createFromParcel reads one string back, so both sides must keep the same field order.
 */
package dorrelix

import android.os.Parcel
import android.os.Parcelable

data class DorreLixArgs(
    val autoPayCardKey: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(autoPayCardKey)
    }

    class ArgsCreator : Parcelable.Creator<DorreLixArgs> {
        override fun createFromParcel(parcel: Parcel): DorreLixArgs {
            // The !! throws if the parcel holds a null string at this position.
            return DorreLixArgs(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DorreLixArgs?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<DorreLixArgs> = ArgsCreator()
    }
}
