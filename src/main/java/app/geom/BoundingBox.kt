package app.geom

/**
 * Minimum bounding rectangle in integer map coordinates; both corners are inclusive.
 */
class BoundingBox(var min: IntPoint = IntPoint(), var max: IntPoint = IntPoint()) {

    constructor(other: BoundingBox) : this(IntPoint(other.min.x, other.min.y), IntPoint(other.max.x, other.max.y))

    /**
     * Orders each axis, so the two corners may be given in any order (e.g. a segment's ends).
     */
    fun set(x1: Int, y1: Int, x2: Int, y2: Int) {
        min.x = minOf(x1, x2)
        min.y = minOf(y1, y2)
        max.x = maxOf(x1, x2)
        max.y = maxOf(y1, y2)
    }

    fun width(): Int = max.x - min.x

    fun height(): Int = max.y - min.y

    fun centerX(): Int = (min.x + max.x) / 2

    fun centerY(): Int = (min.y + max.y) / 2

    fun offset(dx: Int, dy: Int) {
        min.x += dx
        min.y += dy
        max.x += dx
        max.y += dy
    }

    /** Shrinks by dx and dy on each side; negative values grow the box. */
    fun inset(dx: Int, dy: Int) {
        min.x += dx
        min.y += dy
        max.x -= dx
        max.y -= dy
    }

    fun union(other: BoundingBox) {
        min.x = minOf(min.x, other.min.x)
        min.y = minOf(min.y, other.min.y)
        max.x = maxOf(max.x, other.max.x)
        max.y = maxOf(max.y, other.max.y)
    }

    /** Touching edges count as intersecting. */
    fun intersect(other: BoundingBox): Boolean =
        maxOf(min.x, other.min.x) <= minOf(max.x, other.max.x) && maxOf(min.y, other.min.y) <= minOf(max.y, other.max.y)

    override fun equals(other: Any?): Boolean = other is BoundingBox && other.min == min && other.max == max

    override fun hashCode(): Int = ((min.x * 31 + min.y) * 31 + max.x) * 31 + max.y
}
