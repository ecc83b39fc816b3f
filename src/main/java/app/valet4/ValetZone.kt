/*
 * Makes a valet zone Parcelable by writing its lot id, status, name and two list strings in a
 * fixed order, which createFromParcel reads back in the same order. The nested status enum parcels
 * itself as its constant name and is read through its own CREATOR at the matching position.
 */
package app.valet4

import android.os.Parcel
import android.os.Parcelable

data class ValetZone(
    val extParkingLotId: Long,
    val status: ValetZoneStatus,
    val name: String,
    val listImage: String,
    val listDescription: String
) : Parcelable {
    enum class ValetZoneStatus : Parcelable {
        ENABLE, DISABLE, UNKNOWN;

        // Parcelled by constant name
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<ValetZoneStatus> {
                override fun createFromParcel(parcel: Parcel): ValetZoneStatus {
                    // Throws if the stored name is not a ValetZoneStatus constant or the string
                    // read is null, rather than falling back to UNKNOWN.
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ValetZoneStatus?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(extParkingLotId)
        status.writeToParcel(parcel, flags)
        parcel.writeString(name)
        parcel.writeString(listImage)
        parcel.writeString(listDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<ValetZone> {
            override fun createFromParcel(parcel: Parcel): ValetZone {
                // The argument order matches writeToParcel: one long, the status name, then three
                // strings, each asserted non-null.
                return ValetZone(
                    parcel.readLong(),
                    ValetZoneStatus.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ValetZone?> {
                return arrayOfNulls(size)
            }
        }
    }
}
