package mathutils

/**
 * Integer helpers for the texture encoder.
 */
object IntMath {
    /** [value] limited to min..max, e.g. clamp(300, 0, 255) is 255. */
    fun clamp(value: Int, min: Int, max: Int): Int = if (value < min) min else if (value > max) max else value
}
