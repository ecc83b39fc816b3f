/*
 * Mutable point with double-precision x and y that can travel through an Android Parcel. It is
 * written and read as two doubles in the order x, then y.
 */
package app.location6

import android.os.Parcel
import android.os.Parcelable

class PointD : Parcelable {
    var x: Double = 0.0
    var y: Double = 0.0

    constructor() {
        this.x = 0.0
        this.y = 0.0
    }

    constructor(x: Double, y: Double) {
        this.x = x
        this.y = y
    }

    /**
     * The zero assignments are overwritten at once, so the copy ends up with exactly other's x and
     * y. Later changes to either point do not affect the other.
     */
    constructor(other: PointD) {
        x = 0.0
        y = 0.0
        this.x = other.x
        this.y = other.y
    }

    /**
     * Reads x, then y, to match writeToParcel; swapping the order would swap the coordinates.
     */
    private constructor(parcel: Parcel) {
        x = 0.0
        y = 0.0
        this.x = parcel.readDouble()
        this.y = parcel.readDouble()
    }

    override fun describeContents(): Int {
        return 0
    }

    fun set(x: Double, y: Double) {
        this.x = x
        this.y = y
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeDouble(this.x)
        parcel.writeDouble(this.y)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PointD> = object: Parcelable.Creator<PointD> {
            override fun createFromParcel(source: Parcel): PointD {
                return PointD(source)
            }

            override fun newArray(size: Int): Array<PointD?> {
                return arrayOfNulls<PointD>(size)
            }
        }
    }
}
