/*
 * Carries a floor id, a floor name and an optional integer point through a Parcel. The write and
 * read sides must keep the same field order.
 */
package qy

import android.os.Parcel
import android.os.Parcelable
import app.geom.IntPoint

class SavedPlace() : Parcelable {
    /**
     * -1 and an empty name are the values left by the no-argument constructor.
     */
    var floorId: Long = -1
    var floorName: String = ""
    var coordinate: IntPoint? = null

    constructor(floorId: Long, floorName: String, coordinate: IntPoint?) : this() {
        this.floorId = floorId
        this.floorName = floorName
        this.coordinate = coordinate
    }

    constructor(parcel: Parcel) : this() {
        floorId = parcel.readLong()
        // A null string read back becomes an empty name.
        floorName = parcel.readString() ?: ""
        // A flag byte of 1 means x and y follow as two ints; any other value leaves coordinate
        // null.
        if (parcel.readByte() == 1.toByte()) {
            coordinate = IntPoint(parcel.readInt(), parcel.readInt())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(floorId)
        parcel.writeString(floorName)
        // A null coordinate writes only the 0 flag byte, so the reader must check the flag before
        // reading any ints.
        coordinate?.let {
            parcel.writeByte(1)
            parcel.writeInt(it.x)
            parcel.writeInt(it.y)
        } ?: parcel.writeByte(0)
    }

    companion object CREATOR : Parcelable.Creator<SavedPlace> {
        override fun createFromParcel(parcel: Parcel): SavedPlace {
            return SavedPlace(parcel)
        }

        override fun newArray(size: Int): Array<SavedPlace?> {
            return arrayOfNulls(size)
        }
    }
}
