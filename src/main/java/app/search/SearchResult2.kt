/*
 * Parcelable search result pairing a SearchLocation with a PageType that defaults to DEFAULT. The
 * location is written inline rather than as a nested parcelable, so writing and reading must
 * follow the same order.
 */
package app.search

import android.os.Parcel
import android.os.Parcelable
import app.checkpoint.PageType

data class SearchResult2(
    val searchLocation: SearchLocation,
    val pageType: PageType = PageType.DEFAULT
) : Parcelable {

    /**
     * Reads the location fields first, then the page type by its enum name; a missing or unknown
     * name throws.
     */
    constructor(parcel: Parcel) : this(
        SearchLocation.CREATOR.createFromParcel(parcel),
        PageType.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        searchLocation.writeToParcel(parcel, flags)
        parcel.writeString(pageType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "SearchResult(searchLocation=$searchLocation, pageType=$pageType)"
    }

    companion object CREATOR : Parcelable.Creator<SearchResult2> {
        override fun createFromParcel(parcel: Parcel): SearchResult2 {
            return SearchResult2(parcel)
        }

        override fun newArray(size: Int): Array<SearchResult2?> {
            return arrayOfNulls(size)
        }
    }
}
