/*
 * Wraps an Int in an inline value type whose four companion constants hold codes 0 to 3 and print
 * their own names.
 */
package color.render

@JvmInline
value class RenderIntent private constructor(private val rawValue: Int) {
    companion object {
        val Perceptual = RenderIntent(0)
        val Relative = RenderIntent(1)
        val Saturation = RenderIntent(2)
        val Absolute = RenderIntent(3)
    }

    /**
     * Codes outside 0 to 3 print Unknown.
     */
    override fun toString(): String = when (rawValue) {
        0 -> "Perceptual"
        1 -> "Relative"
        2 -> "Saturation"
        3 -> "Absolute"
        else -> "Unknown"
    }

}
