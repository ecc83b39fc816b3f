/*
 * Holds a serializable rectangle as four integer edges and derives its size from them.
 */
package drawing

import java.io.Serializable

class IntRect: Serializable {
    @JvmField
    var left: Int = 0
    @JvmField
    var top: Int = 0
    @JvmField
    var right: Int = 0
    @JvmField
    var bottom: Int = 0

    constructor()

    constructor(left: Int, top: Int, right: Int, bottom: Int): this() {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    /**
     * Computed on each read from the current edges; for example, top 5 and bottom 20 give 15, and
     * the result is negative when bottom lies above top.
     */
    val height: Int get() {
        return this.bottom - this.top
    }

    val width: Int get() {
        return this.right - this.left
    }
}
