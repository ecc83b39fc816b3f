/*
 * Holds an axis-aligned integer rectangle with inclusive edges. It tests points and other boxes
 * against that rectangle and can travel through an Android Parcel. The Parcel constructor reads
 * the four ints in the same order writeToParcel writes them: minX, minY, maxX, maxY. Only
 * set(Point, Point) puts each axis in order; the other constructors and set store min and max as
 * given, unchecked.
 */
package app.location6

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable

class BoundingBox : Parcelable {
    var minX: Int = 0
    var minY: Int = 0
    var maxX: Int = 0
    var maxY: Int = 0

    constructor()

    constructor(minX: Int, minY: Int, maxX: Int, maxY: Int) {
        this.minX = minX
        this.minY = minY
        this.maxX = maxX
        this.maxY = maxY
    }

    constructor(other: BoundingBox) {
        minX = other.minX
        minY = other.minY
        maxX = other.maxX
        maxY = other.maxY
    }

    private constructor(parcel: Parcel) {
        minX = parcel.readInt()
        minY = parcel.readInt()
        maxX = parcel.readInt()
        maxY = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every edge counts as inside: with minX=0 and maxX=10, a point with x=10 passes.
     */
    fun isContainsPoint(point: Point): Boolean {
        return point.x >= this.minX && point.y >= this.minY && point.x <= this.maxX && point.y <= this.maxY
    }

    fun isContainsPoint(x: Int, y: Int): Boolean {
        return x >= this.minX && y >= this.minY && x <= this.maxX && y <= this.maxY
    }

    /**
     * The boxes overlap when, on each axis, the larger min is at most the smaller max. For
     * x-ranges 0..5 and 5..9 that is 5 <= 5, so boxes that only touch edges still intersect.
     */
    fun isIntersect(other: BoundingBox): Boolean {
        return Math.max(this.minX, other.minX) <= Math.min(this.maxX, other.maxX) && Math.max(this.minY, other.minY) <= Math.min(this.maxY, other.maxY)
    }

    fun set(minX: Int, minY: Int, maxX: Int, maxY: Int) {
        this.minX = minX
        this.minY = minY
        this.maxX = maxX
        this.maxY = maxY
    }

    /**
     * Each axis is sorted on its own: from (5,1) and to (2,8) give minX=2, maxX=5, minY=1, maxY=8.
     * Equal coordinates take the else branch and give the same result.
     */
    fun set(from: Point, to: Point) {
        if (from.x < to.x) {
            this.minX = from.x
            this.maxX = to.x
        } else {
            this.minX = to.x
            this.maxX = from.x
        }
        if (from.y < to.y) {
            this.minY = from.y
            this.maxY = to.y
        } else {
            this.minY = to.y
            this.maxY = from.y
        }
    }

    override fun toString(): String {
        return "MBR [minX=" + this.minX + ", minY=" + this.minY + ", maxX=" + this.maxX + ", maxY=" + this.maxY + "]"
    }

    /**
     * The write order must stay in step with the private Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(this.minX)
        parcel.writeInt(this.minY)
        parcel.writeInt(this.maxX)
        parcel.writeInt(this.maxY)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BoundingBox> = object: Parcelable.Creator<BoundingBox> {
            override fun createFromParcel(source: Parcel): BoundingBox {
                return BoundingBox(source)
            }

            // The slots start as null, which is why the element type is nullable.
            override fun newArray(size: Int): Array<BoundingBox?> {
                return arrayOfNulls<BoundingBox>(size)
            }
        }
    }
}
