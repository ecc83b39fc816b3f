/*
 * Parcelable search location made of a nullable name and address plus a GeoPoint. The parcel
 * constructor reads the fields in the same order writeToParcel writes them, and CREATOR lets
 * Android rebuild single instances and arrays.
 */
package app.search

import android.os.Parcel
import android.os.Parcelable
import app.config.server.GeoPoint

data class SearchLocation(
    val name: String?,
    val address: String?,
    val wgs84: GeoPoint
) : Parcelable {

    /**
     * The read order must match writeToParcel; the GeoPoint travels via Java serialization, so the
     * cast fails if a different type was written.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
        parcel.readSerializable() as GeoPoint
    )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(address)
            parcel.writeSerializable(wgs84)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            return "SearchLocation(name=$name, address=$address, wgs84=${wgs84.toString()})"
        }

        companion object CREATOR : Parcelable.Creator<SearchLocation> {
            override fun createFromParcel(parcel: Parcel): SearchLocation {
                return SearchLocation(parcel)
            }

            override fun newArray(size: Int): Array<SearchLocation?> {
                return arrayOfNulls(size)
            }
        }
    }
