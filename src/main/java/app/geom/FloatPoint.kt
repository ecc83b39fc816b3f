/*
 * Represents a mutable 2D point with float coordinates, with vector arithmetic, segment
 * intersection and side tests, and Android parcel support. Each coordinate write goes through a
 * setter that skips unchanged values and otherwise reports the new value to the optional
 * pointPropertiesListener. In-place operations such as invert, normalize and followSigns therefore
 * notify it, while the arithmetic operators return fresh points that have no listener. The anchor,
 * distance, intersect, intersecting and quadrant methods work only on their arguments and ignore
 * the receiver's coordinates.
 */
package app.geom

import android.os.Parcel
import android.os.Parcelable
import app.download2.AxisUpdateListener
import kotlin.math.hypot
import kotlin.math.sqrt

class FloatPoint(x: Float = 0F, y: Float = 0F) : Parcelable {

    internal var pointPropertiesListener: AxisUpdateListener<Float>? = null

    var x: Float = 0F
        set(value) {
            // Float == treats 0F and -0F as equal, so writing -0F over 0F is dropped and the
            // listener hears nothing.
            if (field == value)
                return
            field = value
            pointPropertiesListener?.updateX(value)
        }

    var y: Float = 0F
        set(value) {
            if (field == value)
                return
            field = value
            pointPropertiesListener?.updateY(value)
        }

    init {
        this.x = x
        this.y = y
    }

    /**
     * Flips point, if needed, so that its dot product with point1 - point2 ends up zero or
     * negative; the Boolean saying whether it flipped is discarded.
     */
    fun anchorInward(point: FloatPoint, point1: FloatPoint, point2: FloatPoint) {
        anchorOutward(point, point1, point2, true)
    }

    fun anchorOutward(
        point: FloatPoint,
        point1: FloatPoint,
        point2: FloatPoint
    ): Boolean {
        // Dot product of (point1 - point2) with point, true only when strictly positive; e.g.
        // point (1,0), point1 (2,0) and point2 (0,0) give 2, so true.
        return point1.y * point.y + (point1.x * point.x - point2.x * point.x) - point2.y * point.y > 0
    }

    fun anchorOutward(
        point: FloatPoint,
        point1: FloatPoint,
        point2: FloatPoint,
        isInverse: Boolean
    ): Boolean {
        // With isInverse false, a zero or negative dot product negates point; with true, a
        // positive one does. Returns whether point was negated.
        return if (anchorOutward(point, point1, point2) == !isInverse) {
            false
        } else {
            point.x = -point.x
            point.y = -point.y
            true
        }
    }

    fun distance(point1: FloatPoint, point2: FloatPoint): Float {
        return sqrt(distanceSqu(point1, point2))
    }

    fun distanceSqu(point1: FloatPoint, point2: FloatPoint): Float {
        val delta = point1.minus(point2)
        return delta.y * delta.y + delta.x * delta.x
    }

    operator fun div(dest: Float): FloatPoint {
        return FloatPoint().also { point ->
            point.x = x / dest
            point.y = y / dest
        }
    }

    operator fun div(dest: FloatPoint): FloatPoint {
        return FloatPoint().also { point ->
            point.x = if (dest.x == 0F) 0F else x / dest.x
            point.y = if (dest.y == 0F) 0F else y / dest.y
        }
    }

    override fun equals(other: Any?): Boolean {
        val otherPoint = (other as? FloatPoint) ?: return false
        return otherPoint.x == x && otherPoint.y == y
    }

    override fun hashCode(): Int {
        // Adding 0F turns -0F into 0F, which equals counts as the same value.
        return 31 * (x + 0F).hashCode() + (y + 0F).hashCode()
    }

    fun followSigns(point: FloatPoint) {
        // Uses > 0, so zero counts with the negatives: with x = 3 and point.x = 0, x becomes -3.
        if ((this.x > 0) != (point.x > 0))
            x = -x
        if ((this.y > 0) != (point.y > 0))
            y = -y
    }

    fun intersect(
        point1: FloatPoint,
        point2: FloatPoint,
        point3: FloatPoint,
        point4: FloatPoint,
        /*out*/outPoint: FloatPoint,
        out1: Float = 0F,
        out2: Float = 0F
    ): Pair<Int, Pair<Float, Float>> {
        //=============================================
        // Intersection of two segments
        // Returns:  0 - lines are parallel
        //           1 - segments intersect each other
        //           2 - segments are collinear
        //           3 - lines intersect outside the first segment
        //           4 - lines intersect outside the second segment
        //           5 - lines intersect outside both segments
        //=============================================

        val dx21 = point2.x.minus(point1.x)
        val dy21 = point2.y.minus(point1.y)
        val dy43 = point4.y.minus(point3.y)
        val dx43 = point4.x.minus(point3.x)
        // d is the cross product of the two direction vectors; near zero means the lines are
        // parallel or collinear.
        val d = dx21 * dy43 - dy21 * dx43

        val dy13 = point1.y.minus(point3.y)
        val dx13 = point1.x.minus(point3.x)
        // Cross products of (point3 - point1) with each direction: s = nt / d is the position
        // along point1 to point2, and t = sp / d is the position along point3 to point4.
        val nt = dx43 * dy13 - dy43 * dx13
        val sp = dx21 * dy13 - dy21 * dx13

        // Checked before the bare d test, because collinear input also has d near zero and would
        // otherwise report 0; outPoint becomes the midpoint of point1 and point2, and out1 and
        // out2 are passed back unchanged.
        if (negligible(nt) && negligible(sp) && negligible(d)) { // segments are collinear
            val pointIntersection = point2
                .plus(point1)
                .times(0.5f)

            outPoint.x = pointIntersection.x
            outPoint.y = pointIntersection.y

            return Pair(2, Pair(out1, out2))
        }

        if (negligible(d)) {
            outPoint.x = 0F
            outPoint.y = 0F
            return Pair(0, Pair(out1, out2))
        }

        val s = nt / d
        val t = sp / d

        // outPoint is set from s even for results 3, 4 and 5. Example: (0,0)-(2,0) against
        // (1,-1)-(1,1) gives d = 4, nt = 2, sp = 2, s = t = 0.5, outPoint (1,0), result 1.
        outPoint.x = point1.x + s * dx21
        outPoint.y = point1.y + s * dy21

        // Tested before the single-parameter cases, so a crossing outside both segments reports 5
        // rather than 3.
        if ((s < 0 || s > 1) && (t < 0 || t > 1))
            return Pair(5, Pair(s, t))
        if (s < 0 || s > 1)
            return Pair(3, Pair(s, t))
        if (t < 0 || t > 1)
            return Pair(4, Pair(s, t))
        return Pair(1, Pair(s, t))
    }

    // true when point3 and point4 lie on different sides of the line through point1 and point2
    fun intersecting(point1: FloatPoint, point2: FloatPoint, point3: FloatPoint, point4: FloatPoint): Boolean {
        val side3 = (point2.x - point1.x) * (point3.y - point1.y) - (point2.y - point1.y) * (point3.x - point1.x)
        val side4 = (point2.x - point1.x) * (point4.y - point1.y) - (point2.y - point1.y) * (point4.x - point1.x)
        // A point exactly on the line (side 0) groups with the negative side, so side3 = 0 with
        // side4 = -1 gives false.
        return (side3 > 0) != (side4 > 0)
    }

    fun invert() {
        x = -x
        y = -y
    }

    fun isZeroPoint(): Boolean {
        return x == 0F && y == 0F
    }

    fun length(): Float {
        return hypot(x, y)
    }

    operator fun minus(dest: FloatPoint): FloatPoint {
        return FloatPoint().also { point ->
            point.x = x - dest.x
            point.y = y - dest.y
        }
    }

    fun negligible(negli: Float): Boolean {
        val value = negli.toDouble()
        // Absolute threshold, not scaled to coordinate size, compared after widening to Double;
        // e.g. 1e-12 counts as negligible.
        return -1e-11 < value && value < 1e-11
    }

    fun negligible(): Boolean {
        return negligible(x) && negligible(y)
    }

    fun normalize(): Float {
        // Returns the length measured before scaling and divides both coordinates by it, e.g.
        // (3,4) returns 5 and becomes (0.6,0.8).
        return length().also {
            x /= it
            y /= it
        }
    }

    fun oppositeQuadrant(point1: FloatPoint, point2: FloatPoint): Boolean {
        fun Float.sign() = if (this > 0) 1 else if (this < 0) -1 else 0
        // Zero is its own sign here: (1,1) vs (-1,-1) is true, (1,1) vs (-1,1) is false, and (1,0)
        // vs (-1,0) or (0,1) vs (0,-1) is true because a zero on the other axis allows it.
        return point1.x.sign() != point2.x.sign() && (point1.y.sign() != point2.y.sign() || point1.y.sign() == 0 || point2.y.sign() == 0) ||
                point1.y.sign() != point2.y.sign() && (point1.x.sign() == 0 || point2.x.sign() == 0)
    }

    /**
     * Maps (x,y) to (-y,x), e.g. (1,0) to (0,1), assigning x before y.
     */
    fun perpenX() {
        val oldX = x
        x = -y
        y = oldX
    }

    /**
     * Gives the same (-y,x) result as perpenX but assigns y first, so only the order of listener
     * updates differs.
     */
    fun perpenY() {
        val oldY = y
        y = x
        x = -oldY
    }

    operator fun plus(dest: FloatPoint): FloatPoint {
        return FloatPoint().also { point ->
            point.x = x + dest.x
            point.y = y + dest.y
        }
    }

    fun slope(): Float {
        return y / x
    }

    operator fun times(dest: FloatPoint): FloatPoint {
        return FloatPoint().also { point ->
            point.x = x * dest.x
            point.y = y * dest.y
        }
    }

    operator fun times(dest: Float): FloatPoint {
        return FloatPoint().also { point ->
            point.x = x * dest
            point.y = y * dest
        }
    }

    fun toDoublePoint(): DoublePoint {
        return DoublePoint(x.toDouble(), y.toDouble())
    }

    fun toIntPoint(): IntPoint {
        // toInt truncates toward zero, so (1.9,-1.9) becomes (1,-1).
        return IntPoint(x.toInt(), y.toInt())
    }

    override fun toString(): String {
        return "point info = [x: $x , y: $y]"
    }

    companion object {
        @JvmField
        val CREATOR = FloatPointCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * The order must match the Parcel constructor, which reads x then y.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.apply {
            parcel.writeFloat(x)
            parcel.writeFloat(y)
        }

    }

    /** A point from whole coordinates (an IntPoint's x and y). */
    constructor(x: Int, y: Int) : this(x.toFloat(), y.toFloat())

    constructor(parcel: Parcel) : this() {
        this.apply {
            x = parcel.readFloat()
            y = parcel.readFloat()
        }
    }

    class FloatPointCreator : Parcelable.Creator<FloatPoint> {
        override fun createFromParcel(parcel: Parcel): FloatPoint {
            return FloatPoint(parcel)
        }

        override fun newArray(size: Int): Array<FloatPoint?> {
            return arrayOfNulls(size)
        }
    }

}
