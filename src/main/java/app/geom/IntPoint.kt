/*
 * Holds a mutable integer point with the same listener and parcel handling as FloatPoint. Unlike
 * FloatPoint, its setters report every assignment to pointPropertiesListener, even when the value
 * is unchanged. Conversion to FloatPoint widens each coordinate, and conversion from FloatPoint
 * truncates it with toInt.
 */
package app.geom

import android.os.Parcel
import android.os.Parcelable
import app.download2.AxisUpdateListener

class IntPoint(x: Int = 0, y: Int = 0) : Parcelable {

    internal var pointPropertiesListener: AxisUpdateListener<Int>? = null

    var x: Int = 0
        set(value) {
            // No equality check, so assigning the same value still calls the listener.
            field = value
            pointPropertiesListener?.updateX(value)
        }

    var y: Int = 0
        set(value) {
            field = value
            pointPropertiesListener?.updateY(value)
        }

    init {
        this.x = x
        this.y = y
    }

    override fun equals(other: Any?): Boolean {
        val otherPoint = (other as? IntPoint) ?: return false
        return otherPoint.x == x && otherPoint.y == y
    }

    override fun hashCode(): Int {
        // Depends only on x and y, matching equals; e.g. (2,3) hashes to 65.
        return 31 * x + y
    }

    internal fun isZeroPoint(): Boolean {
        return x == 0 && y == 0
    }

    fun toFloatPoint(): FloatPoint {
        return FloatPoint(x.toFloat(), y.toFloat())
    }

    override fun toString(): String = "point info = [x: $x , y: $y]"

    companion object {
        @JvmField
        val CREATOR = IntPointCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * Writes x then y, the order in which the Parcel constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.apply {
            parcel.writeInt(x)
            parcel.writeInt(y)
        }
    }

    constructor(parcel: Parcel) : this() {
        this.apply {
            x = parcel.readInt()
            y = parcel.readInt()
        }
    }

    constructor(point: FloatPoint) : this() {
        // toInt truncates toward zero, so (2.7,-2.7) becomes (2,-2).
        this.x = point.x.toInt()
        this.y = point.y.toInt()
    }

    class IntPointCreator : Parcelable.Creator<IntPoint> {
        override fun createFromParcel(parcel: Parcel): IntPoint {
            return IntPoint(parcel)
        }

        override fun newArray(size: Int): Array<IntPoint?> {
            return arrayOfNulls(size)
        }
    }
}
