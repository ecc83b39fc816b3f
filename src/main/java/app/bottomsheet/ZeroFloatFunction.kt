/*
 * A two-argument Float function that ignores both arguments and returns 0f.
 */
package app.bottomsheet

internal object ZeroFloatFunction : (Float, Float) -> Float {
    override fun invoke(p1: Float, p2: Float): Float = 0f
}
