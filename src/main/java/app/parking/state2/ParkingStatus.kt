/*
 * Lists parking states and makes them Parcelable by writing the constant's name as a string and
 * restoring it with valueOf.
 */
package app.parking.state2

import android.os.Parcel
import android.os.Parcelable

enum class ParkingStatus : Parcelable {
    PARKING,
    EXIT_REQUEST,
    EXITING,
    EXITED,
    COMPLETED,
    CANCELED,
    RESERVED,
    RESERVE_CANCELED,
    AUTO_CANCELED;

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParkingStatus> {
        override fun createFromParcel(parcel: Parcel): ParkingStatus {
            // This must mirror writeToParcel: an unknown name makes valueOf throw, and a null
            // string makes !! throw.
            return ParkingStatus.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ParkingStatus?> {
            return arrayOfNulls(size)
        }
    }
}
