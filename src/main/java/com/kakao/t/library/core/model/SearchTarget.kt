/*
 * Identifies which route point a search is for (the origin, a numbered waypoint or the
 * destination) and lets it travel through a Parcel. Origin and Destination write one placeholder
 * int and return their singleton on read, while Waypoint writes and reads its index. The name
 * property and companion parse convert between a target and a string, but name drops the waypoint
 * index, so parsing "waypoint" always yields Waypoint(1) whatever index was named.
 */
package com.kakao.t.library.core.model

import android.os.Parcel
import android.os.Parcelable

sealed interface SearchTarget : Parcelable {
    val name: String
        get() = when (this) {
            Destination -> NAME_DESTINATION
            Origin -> NAME_ORIGIN
            is Waypoint -> NAME_WAYPOINT
        }

    object Origin : SearchTarget {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Origin> {
            override fun createFromParcel(parcel: Parcel): Origin {
                // Consumes the placeholder int written by writeToParcel so the parcel read
                // position stays in step with the write.
                parcel.readInt()
                return Origin
            }

            override fun newArray(size: Int): Array<Origin?> = arrayOfNulls(size)
        }
    }

    data class Waypoint(val index: Int) : SearchTarget {

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(index)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Waypoint> {
                // Reads back the index in the same single-int layout that writeToParcel wrote.
                override fun createFromParcel(parcel: Parcel): Waypoint = Waypoint(parcel.readInt())
                override fun newArray(size: Int): Array<Waypoint?> = arrayOfNulls(size)
            }
        }
    }

    object Destination : SearchTarget {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Destination> {
            override fun createFromParcel(parcel: Parcel): Destination {
                parcel.readInt()
                return Destination
            }

            override fun newArray(size: Int): Array<Destination?> = arrayOfNulls(size)
        }
    }

    companion object {
        const val NAME_ORIGIN = "origin"
        const val NAME_WAYPOINT = "waypoint"
        const val NAME_DESTINATION = "destination"

        /**
         * Throws IllegalArgumentException for any string other than the three NAME_ constants.
         */
        fun parse(name: String): SearchTarget {
            return when (name) {
                NAME_ORIGIN -> Origin
                NAME_WAYPOINT -> Waypoint(1)
                NAME_DESTINATION -> Destination
                else -> throw IllegalArgumentException("wrong name for SearchTarget : $name")
            }
        }
    }
}
