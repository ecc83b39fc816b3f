/*
 * Maps route priority options to codes 0 to 5 and converts upper-case option names into them.
 */
package app.car3

enum class RoutePriority(val value: Int) {
    KNRoutePriority_Recommand(0),
    KNRoutePriority_Time(1),
    KNRoutePriority_Distance(2),
    KNRoutePriority_HighWay(3),
    KNRoutePriority_WideWay(4),
    KNRoutePriority_Preferred(5);

    companion object {
        /**
         * Matching is exact and case-sensitive, so any other string, for example "time" or
         * "RECOMMAND", falls back to the recommended priority.
         */
        fun fromName(value: String): RoutePriority {
            return when (value) {
                "RECOMMEND" -> KNRoutePriority_Recommand
                "TIME" -> KNRoutePriority_Time
                "DISTANCE" -> KNRoutePriority_Distance
                "HIGHWAY" -> KNRoutePriority_HighWay
                "WIDEWAY" -> KNRoutePriority_WideWay
                "PREFERRED_ROUTE" -> KNRoutePriority_Preferred
                else -> KNRoutePriority_Recommand
            }
        }
    }
}
