/*
 * Holds a rectangle as four float edges that can be serialized; the edges are public JVM fields
 * and can also be read through explicit getters.
 */
package drawing

import java.io.Serializable

class FloatRect: Serializable {
    @JvmField
    var left: Float = 0.0f
    @JvmField
    var top: Float = 0.0f
    @JvmField
    var right: Float = 0.0f
    @JvmField
    var bottom: Float = 0.0f

    constructor()

    constructor(left: Float, top: Float, right: Float, bottom: Float): this() {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    fun getBottom(): Float {
        return this.bottom
    }

    fun getLeft(): Float {
        return this.left
    }

    fun getRight(): Float {
        return this.right
    }

    fun getTop(): Float {
        return this.top
    }
}
