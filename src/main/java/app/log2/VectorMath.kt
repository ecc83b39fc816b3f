package app.log2

import app.geom.FloatPoint

/**
 * Vector arithmetic on FloatPoint, as the polygon triangulator uses it.
 */
object VectorMath {
    fun dot(a: FloatPoint, b: FloatPoint): Float = a.x * b.x + a.y * b.y
}
