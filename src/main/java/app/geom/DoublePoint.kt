/*
 * Holds a mutable double-precision 2D point that reports each real coordinate change to an
 * optional listener. It can be written to and restored from an Android Parcel, with x written and
 * read before y.
 */
package app.geom

import android.os.Parcel
import android.os.Parcelable
import app.download2.AxisUpdateListener

class DoublePoint(x: Double = 0.0, y: Double = 0.0): Parcelable {
    constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble()) {
    }

    /**
     * Internal, so only code in the same module can attach a listener; while it is null, changes
     * go unreported.
     */
    internal var pointPropertiesListener: AxisUpdateListener<Double>? = null

    var x: Double = 0.0
        set(value) {
            // Assigning an equal value does nothing, so the listener hears only real changes. For
            // example, setting x from 1.0 to 1.0 sends no update.
            if (this.x != value) {
                field = value
                pointPropertiesListener?.updateX(value)
            }
        }
    var y: Double = 0.0
        set(value) {
            if (this.y != value) {
                field = value
                pointPropertiesListener?.updateY(value)
            }
        }

    /**
     * Runs after the properties have been set to 0.0, so constructor values pass through the
     * setters. The listener is still null at this point, so nothing is reported.
     */
    init {
        this.x = x
        this.y = y
    }

    /**
     * Builds a new point, so neither operand changes; for example, (3,5) minus (1,2) gives (2,3)
     * with no listener attached.
     */
    operator fun minus(dest: DoublePoint): DoublePoint {
        val value = DoublePoint()
        value.x = this@DoublePoint.x - dest.x
        value.y = this@DoublePoint.y - dest.y

        return value
    }

    /**
     * Copies through the setters, so this point's listener fires for each coordinate that differs.
     */
    fun set(other: DoublePoint) {
        this.x = other.x
        this.y = other.y
    }

    fun toFloatPoint() = FloatPoint(x.toFloat(), y.toFloat())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(x)
        parcel.writeDouble(y)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DoublePoint> {
        override fun createFromParcel(parcel: Parcel): DoublePoint {
            return DoublePoint(parcel)
        }

        override fun newArray(size: Int): Array<DoublePoint?> {
            return arrayOfNulls(size)
        }
    }
}
