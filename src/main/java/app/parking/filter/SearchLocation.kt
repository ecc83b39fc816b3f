/*
 * Address paired with a KatecPoint, made Parcelable by hand so it can travel in a Parcel;
 * writeToParcel and the creator must keep one field order.
 */
package app.parking.filter

import android.os.Parcel
import android.os.Parcelable
import app.config.server.KatecPoint

data class SearchLocation(
    val address: String,
    val katec: KatecPoint
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Address goes first, then katec, the order createFromParcel reads them back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(address)
        out.writeSerializable(katec)
    }

    class SearchLocationCreator : Parcelable.Creator<SearchLocation> {
        override fun createFromParcel(parcel: Parcel): SearchLocation {
            return SearchLocation(
                parcel.readString()!!, parcel.readSerializable() as KatecPoint
            )
        }

        override fun newArray(size: Int): Array<SearchLocation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchLocation> = SearchLocationCreator()
    }
}
