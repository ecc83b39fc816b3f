/*
 * Holds one error report entry (image and info URIs, date, route endpoints with coordinates,
 * version values and identifiers) and passes it between Android components as a Parcelable.
 * writeToParcel writes the sixteen fields in declaration order, and the Parcel constructor reads
 * them back in that same order. Only checked is mutable, so it can be toggled after the item is
 * built.
 */
package app.report2

import android.os.Parcel
import android.os.Parcelable

data class ErrorReportItem(
    val imageUri: String = "",
    val infoUri: String = "",
    val date: String = "",
    val from: String = "",
    val to: String = "",
    val address: String = "",
    val netVer: Int = 0,
    val mapVer: String = "",
    val fromX: Int = 0,
    val fromY: Int = 0,
    val toX: Int = 0,
    val toY: Int = 0,

    val toPoiId: String = "",
    val toRpFlag: String = "",
    val transId: String = "",
    var checked: Boolean = false
) : Parcelable {
    /**
     * A null string read back becomes "" so the non-null properties hold. Any field added here
     * must sit at the same position writeToParcel writes it, or every later read is shifted.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readInt(),
        source.readString() ?: "",
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readInt() == 1
    )

    /**
     * Returning 0 declares that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(imageUri)
        writeString(infoUri)
        writeString(date)
        writeString(from)
        writeString(to)
        writeString(address)
        writeInt(netVer)
        writeString(mapVer)
        writeInt(fromX)
        writeInt(fromY)
        writeInt(toX)
        writeInt(toY)
        writeString(toPoiId)
        writeString(toRpFlag)
        writeString(transId)
        // checked travels as an int, 1 for true and 0 for false, because the constructor turns it
        // back into a Boolean by comparing with 1.
        writeInt(if (checked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ErrorReportItem> {
            override fun createFromParcel(source: Parcel): ErrorReportItem {
                return ErrorReportItem(source)
            }

            // Returns an array of nulls for the framework to fill with items when unparcelling
            // arrays.
            override fun newArray(size: Int): Array<ErrorReportItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
