/*
 * Holds four immutable integer edge values: left, top, right and bottom.
 */
package app.bitset

class Bounds(
    @JvmField val left: Int,
    @JvmField val top: Int,
    @JvmField val right: Int,
    @JvmField val bottom: Int,
)
