package app.guide.model

/**
 * Route avoidance options as bit flags, so several can be ORed into one integer mask.
 * RouteAvoidNone is 0 and sets no bit.
 */
enum class RouteAvoidType(val value: Int) {
    RouteAvoidNone(0),
    RouteAvoidRoadEvent(1),
    RouteAvoidFerries(2),
    RouteAvoidFare(4),
    RouteAvoidMotorWay(8),
    RouteAvoidUTurn(16),
    RouteAvoidSZone(32),
    RouteAvoidOpposite(64);

    companion object {
        /**
         * Built on first access. With subAvoidSet it covers every constant exactly once, and the
         * two sets share none.
         */
        val mainAvoidSet by lazy {
            setOf(
                RouteAvoidNone,
                RouteAvoidFare,
                RouteAvoidMotorWay,
                RouteAvoidSZone
            )
        }

        val subAvoidSet by lazy {
            setOf(
                RouteAvoidRoadEvent,
                RouteAvoidFerries,
                RouteAvoidUTurn,
                RouteAvoidOpposite
            )
        }

        /**
         * Only single-flag codes match. A combined mask such as 6 (Ferries plus Fare) falls back
         * to RouteAvoidNone.
         */
        fun from(value: Int): RouteAvoidType =
            values().firstOrNull {
                it.value == value
            } ?: RouteAvoidNone
    }

    /**
     * Checks whether this flag's bit is set in a mask. RouteAvoidFare in 6 is true because 6 and 4
     * equals 4. A negative mask gives false, and RouteAvoidNone is in every non-negative mask.
     */
    operator infix fun contains(avoid: Int): Boolean = avoid >= 0 && (avoid and value) == value
}
