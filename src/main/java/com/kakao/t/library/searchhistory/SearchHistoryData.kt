/*
 * Holds one search history entry so it can serve as a manageable history item, a search result and
 * a Parcelable. The address is fixed at construction from the type, and toNewFavoritePlace builds
 * a favorite from it. writeToParcel and CREATOR must keep the same field order, and the type
 * travels as its enum name rather than its stored value.
 */
package com.kakao.t.library.searchhistory

import android.os.Parcel
import android.os.Parcelable
import com.kakao.t.library.core.model.Location
import com.kakao.t.library.core.model.NewFavoritePlace
import com.kakao.t.library.core.model.SearchResultItem
import com.kakao.t.library.core.model.SearchTarget
import com.kakao.t.library.searchhistory.manage.HistoryManageItem
import com.kakao.t.library.searchhistory.manage.SearchHistoryManageItem

data class SearchHistoryData(
    val product: String,
    val target: SearchTarget,
    val selectedAt: Long,

    val type: Type,

    val id: String,

    override val title: String,
    override val subtitle: String? = null,

    val flag: String? = null,

    override val location: Location,

    val payload: Parcelable? = null
) : SearchHistoryManageItem, SearchResultItem, Parcelable {

    enum class Type(internal val value: String) {
        PLACE("Place"),
        ROAD("RoadNameAddress"),
        LAND("LandLotAddress"),
        REGION("Region");

        companion object {
            /**
             * Matches the stored string such as "RoadNameAddress", not the enum name, and throws
             * IllegalStateException when nothing matches.
             */
            fun parse(value: String) = values().firstOrNull { it.value == value }
                ?: error("Unknown value: $value")
        }
    }

    override var zipCode: String? = null
        private set

    /**
     * A PLACE with a null subtitle gets an empty address, while the address types reuse title.
     */
    override val address = when (type) {
        Type.PLACE -> subtitle ?: ""
        Type.ROAD -> title
        Type.LAND -> title
        Type.REGION -> title
    }

    /**
     * Only PLACE entries pass their id as poiId; ROAD, LAND and REGION give null.
     */
    override fun toNewFavoritePlace(): NewFavoritePlace {
        return NewFavoritePlace(
            location = location,
            title = title,
            address = address,
            zipCode = zipCode,
            poiId = id.takeIf { type == Type.PLACE }
        )
    }

    override fun isSameItem(item: HistoryManageItem) = super<SearchHistoryManageItem>.isSameItem(item)

    /**
     * Matches only on equal id, and any other SearchHistoryManageItem gives false because the safe
     * cast yields null.
     */
    override fun isSameItem(other: SearchHistoryManageItem) = id == (other as? SearchHistoryData)?.id

    override fun describeContents() = 0

    /**
     * This write order is the format createFromParcel reads back, so changing one side shifts
     * every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(product)
        dest.writeParcelable(target, flags)
        dest.writeLong(selectedAt)
        // Writes the name, such as ROAD, which is read back with valueOf rather than parse.
        dest.writeString(type.name)
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(flag)
        dest.writeSerializable(location)
        dest.writeParcelable(payload, flags)
    }

    companion object CREATOR : Parcelable.Creator<SearchHistoryData> {

        /**
         * Throws if a required string or target was written as null.
         */
        override fun createFromParcel(parcel: Parcel): SearchHistoryData = SearchHistoryData(
            product = parcel.readString()!!,
            target = parcel.readParcelable(SearchHistoryData::class.java.classLoader)!!,
            selectedAt = parcel.readLong(),
            type = Type.valueOf(parcel.readString()!!),
            id = parcel.readString()!!,
            title = parcel.readString()!!,
            subtitle = parcel.readString(),
            flag = parcel.readString(),
            location = parcel.readSerializable() as Location,
            payload = parcel.readParcelable(SearchHistoryData::class.java.classLoader)
        )

        override fun newArray(size: Int) = arrayOfNulls<SearchHistoryData?>(size)
    }
}
