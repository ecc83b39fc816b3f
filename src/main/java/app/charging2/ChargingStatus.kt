/*
 * Makes each charging status parcelable by writing its constant name and reading it back by name
 * lookup through the CREATOR field Android requires.
 */
package app.charging2

import android.os.Parcel
import android.os.Parcelable

enum class ChargingStatus : Parcelable {
    WAITING_PAY,
    REQUESTED_AUTH,
    EXPIRED,
    CANCELED,
    WAITING_CHARGE,
    FAILED,
    CHARGING,
    ENDED,
    QR_CERTIFICATION_FAILED;

    class ChargingStatusCreator : Parcelable.Creator<ChargingStatus> {
        override fun createFromParcel(parcel: Parcel): ChargingStatus {
            // valueOf throws IllegalArgumentException for a name that matches no constant, so
            // renaming a constant breaks parcels that were written earlier.
            return valueOf(parcel.readString())
        }

        override fun newArray(size: Int): Array<ChargingStatus?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<ChargingStatus> = ChargingStatusCreator()
    }
}
