/*
 * Operator and infix helpers for Android point and rectangle types; each operator builds a new
 * object from componentwise arithmetic and leaves its operands unchanged.
 */
package app.route5

import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

/**
 * Where this overload is in scope, a to b to c first makes a Pair and then a Triple.
 */
infix fun <A, B, C> Pair<A, B>.to(that: C): Triple<A, B, C> = Triple(first, second, that)

operator fun Point.plus(that: Point) = Point(x + that.x, y + that.y)
operator fun Point.minus(that: Point) = Point(x - that.x, y - that.y)
operator fun Point.times(times: Int) = Point(this.x * times, this.y * times)
/**
 * Integer division truncates toward zero and throws ArithmeticException when div is 0.
 */
operator fun Point.div(div: Int) = Point(this.x / div, this.y / div)

operator fun PointF.plus(that: PointF) = PointF(x + that.x, y + that.y)
operator fun PointF.minus(that: PointF) = PointF(x - that.x, y - that.y)
operator fun PointF.times(times: Float) = PointF(this.x * times, this.y * times)
operator fun PointF.div(div: Float) = PointF(this.x / div, this.y / div)

/**
 * All four edges are added, so Rect(0, 0, 10, 10) + Rect(5, 5, 5, 5) yields Rect(5, 5, 15, 15),
 * which is a shift rather than a union.
 */
operator fun Rect.plus(that: Rect) = Rect(left + that.left, top + that.top, right + that.right, bottom + that.bottom)
operator fun Rect.minus(that: Rect) = Rect(left - that.left, top - that.top, right - that.right, bottom - that.bottom)
operator fun Rect.times(times: Int) = Rect(left * times, top * times, right * times, bottom * times)
operator fun Rect.div(div: Int) = Rect(left / div, top / div, right / div, bottom / div)

operator fun RectF.plus(that: RectF) = RectF(left + that.left, top + that.top, right + that.right, bottom + that.bottom)
operator fun RectF.minus(that: RectF) = RectF(left - that.left, top - that.top, right - that.right, bottom - that.bottom)
operator fun RectF.times(times: Float) = RectF(left * times, top * times, right * times, bottom * times)
operator fun RectF.div(div: Float) = RectF(left / div, top / div, right / div, bottom / div)
