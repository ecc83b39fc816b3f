/*
 * Makes a point-usage flag and a PointUser Parcelable. writeToParcel and the creator must keep the
 * same field order, flag first.
 */
package payment3

import android.os.Parcel
import android.os.Parcelable

data class TPointState(
    val usePoint: Boolean,
    val pointInfo: PointUser
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The boolean is written as an int, 1 or 0; reading treats any nonzero value as true.
        dest.writeInt(if (usePoint) 1 else 0)
        pointInfo.writeToParcel(dest, flags)
    }

    class TPointStateCreator : Parcelable.Creator<TPointState> {
        override fun createFromParcel(source: Parcel): TPointState =
            TPointState(
                source.readInt() != 0,
                PointUser.CREATOR.createFromParcel(source)
            )

        override fun newArray(size: Int): Array<TPointState?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, as Parcelable requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TPointState> = TPointStateCreator()
    }
}
