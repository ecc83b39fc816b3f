package vertical.common.compose

/**
 * Progress of a swipe between two states.
 *
 * @property from The state the swipe starts from.
 * @property to The state the swipe moves towards.
 * @property fraction How far the swipe has progressed.
 */
class SwipeProgress<T>(
    val from: T,
    val to: T,
    val fraction: Float
) {
    /**
     * Value equality: two instances with the same from, to and fraction are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // T is erased at runtime, so only the star type can be checked here.
        if (other !is SwipeProgress<*>) return false

        if (from != other.from) return false
        if (to != other.to) return false
        return fraction == other.fraction
    }

    override fun hashCode(): Int {
        var result = from?.hashCode() ?: 0
        result = 31 * result + (to?.hashCode() ?: 0)
        result = 31 * result + fraction.hashCode()
        return result
    }

    override fun toString(): String {
        return "SwipeProgress(from=$from, to=$to, fraction=$fraction)"
    }
}
