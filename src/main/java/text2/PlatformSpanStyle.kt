/*
 * A stateless span style: all instances compare equal and hash to 0, and merging returns the
 * receiver unchanged.
 */
package text2

class PlatformSpanStyle {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformSpanStyle) return false
        return true
    }

    override fun hashCode(): Int {
        return 0
    }

    /**
     * other, even null, is ignored.
     */
    fun merge(other: PlatformSpanStyle?): PlatformSpanStyle {
        return this
    }

    override fun toString(): String {
        return "PlatformSpanStyle()"
    }

    companion object {
        val Default: PlatformSpanStyle = PlatformSpanStyle()
    }
}
