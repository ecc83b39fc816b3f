/*
 * Lane descriptor made of seven byte fields that can cross Android Parcel boundaries. The Parcel
 * constructor and writeToParcel must handle the fields in the same order. The nested creator
 * rebuilds instances through that constructor.
 */
package app.route9

import android.os.Parcel
import android.os.Parcelable

data class LaneInfo(
    var turnType: Byte,
    var pocketType: Byte,
    var busType: Byte,
    var facilityType: Byte,
    var highlightType: Byte,
    var suggest: Byte,
    var colorType: Byte
) : Parcelable {
    /**
     * Reads the seven bytes in exactly the order writeToParcel writes them. If either side is
     * reordered, fields are swapped with no error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte(),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(turnType)
        parcel.writeByte(pocketType)
        parcel.writeByte(busType)
        parcel.writeByte(facilityType)
        parcel.writeByte(highlightType)
        parcel.writeByte(suggest)
        parcel.writeByte(colorType)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "KNRoute_Lane(turnType=$turnType, pocketType=$pocketType, busType=$busType, facilityType=$facilityType, highlightType=$highlightType, suggest=$suggest, colorType=$colorType)"
    }

    class LaneInfoCreator : Parcelable.Creator<LaneInfo> {
        override fun createFromParcel(parcel: Parcel): LaneInfo {
            return LaneInfo(parcel)
        }

        override fun newArray(size: Int): Array<LaneInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: LaneInfoCreator = LaneInfoCreator()
    }
}
