/*
 * Defines a sealed Parcelable type whose Home case writes its nullable ref to a Parcel, which
 * HomeCreator reads back into a new Home.
 */
package app.home

import android.os.Parcel
import android.os.Parcelable

sealed class Destination2() : Parcelable {
    data class Home(
        val ref: String?
    ) : Destination2() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(
            dest: Parcel,
            flags: Int
        ) {
            dest.writeString(ref)
        }

        class HomeCreator : Parcelable.Creator<Home> {
            override fun createFromParcel(src: Parcel): Home {
                return Home(
                    src.readString()
                )
            }

            override fun newArray(size: Int): Array<Home?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Home> = HomeCreator()
        }
    }
}
