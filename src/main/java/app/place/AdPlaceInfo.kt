/*
 * Moves an ad's image URL, landing URL, zoom level and PlaceInfo list through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle fields in the same order: both strings,
 * zoom, a count, then each PlaceInfo.
 */
package app.place

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AdPlaceInfo(
    val imageUrl: String,
    val landingUrl: String,
    val zoomLevel: Int,
    val placeInfoList: List<PlaceInfo>,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order is the parcel format; reordering here without matching createFromParcel
     * shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(landingUrl)
        parcel.writeInt(zoomLevel)
        parcel.writeInt(placeInfoList.size)// Write the size of the list
        placeInfoList.forEach { it.writeToParcel(parcel, flags) } // Write each PlaceInfo object
    }

    companion object CREATOR : Parcelable.Creator<AdPlaceInfo> {
        override fun createFromParcel(parcel: Parcel): AdPlaceInfo {
            val imageUrl = parcel.readString()!!
            val landingUrl = parcel.readString()!!
            val zoomLevel = parcel.readInt()
            val placeInfoListSize = parcel.readInt() // Read the size of the list
            val placeInfoList = ArrayList<PlaceInfo>(placeInfoListSize) // Create a mutable list
            // A count of 2 reads exactly two PlaceInfo records, leaving the parcel positioned
            // after the last one.
            for (i in 0 until placeInfoListSize) {
                placeInfoList.add(PlaceInfo.CREATOR.createFromParcel(parcel)) // Read each PlaceInfo object
            }
            return AdPlaceInfo(imageUrl,landingUrl, zoomLevel, placeInfoList)
        }

        override fun newArray(size: Int): Array<AdPlaceInfo?> {
            return arrayOfNulls(size)
        }
    }

}
