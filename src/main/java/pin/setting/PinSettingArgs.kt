/*
 * Parcelable arguments holding an optional hash id and an optional PIN type, serialized by hand.
 */
package pin.setting

import android.os.Parcel
import android.os.Parcelable
import app.identity2.PinType

data class PinSettingArgs(
    val hashId: String?,
    val onSuccessPinType: PinType?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(hashId)
        // A null PIN type is written as a null parcelable and reads back as null.
        parcel.writeParcelable(onSuccessPinType, flags)
    }

    companion object CREATOR : Parcelable.Creator<PinSettingArgs> {
        override fun createFromParcel(parcel: Parcel): PinSettingArgs {
            // Fields must be read in the order writeToParcel wrote them: the string first, then
            // the parcelable.
            return PinSettingArgs(
                parcel.readString(),
                parcel.readParcelable(PinSettingArgs::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<PinSettingArgs?> {
            return arrayOfNulls(size)
        }
    }
}
