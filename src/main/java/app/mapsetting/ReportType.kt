/*
 * Defines three report kinds that travel through Android Parcels as singletons: each writes one
 * int, and its creator reads that int back and returns the same object, so identity survives
 * unparceling. All three write the value 1, so the marker cannot tell them apart; the creator the
 * reader uses decides the result. JvmField makes each CREATOR a static field, as Parcelable
 * requires.
 */
package app.mapsetting

import android.os.Parcel
import android.os.Parcelable

sealed class ReportType : Parcelable {
    data object DriveThemeType : ReportType() {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes a single int; createFromParcel must read exactly one int back so that later
         * fields in the same Parcel stay aligned.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<DriveThemeType> = DriveThemeCreator()

        class DriveThemeCreator : Parcelable.Creator<DriveThemeType> {
            override fun createFromParcel(parcel: Parcel): DriveThemeType {
                // The value is discarded; reading only moves the parcel position past the marker.
                parcel.readInt()
                return DriveThemeType
            }

            // Returns an array of nulls of the requested size; for example, size 3 gives three
            // null slots.
            override fun newArray(size: Int): Array<DriveThemeType?> {
                return arrayOfNulls(size = size)
            }
        }
    }

    /**
     * Plain object, so toString is the default, unlike DriveThemeType; equality holds because only one
     * instance exists.
     */
    object ParcelableTypeOne : ReportType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableTypeOne> = ParcelableTypeOneCreator()

        class ParcelableTypeOneCreator : Parcelable.Creator<ParcelableTypeOne> {
            override fun createFromParcel(parcel: Parcel): ParcelableTypeOne {
                parcel.readInt()
                return ParcelableTypeOne
            }

            override fun newArray(size: Int): Array<ParcelableTypeOne?> {
                return arrayOfNulls(size = size)
            }
        }
    }

    object ParcelableTypeTwo : ReportType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableTypeTwo> = ParcelableTypeTwoCreator()

        class ParcelableTypeTwoCreator : Parcelable.Creator<ParcelableTypeTwo> {
            override fun createFromParcel(parcel: Parcel): ParcelableTypeTwo {
                parcel.readInt()
                return ParcelableTypeTwo
            }

            override fun newArray(size: Int): Array<ParcelableTypeTwo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
