/*
 * Enumerates seven map-matching states, each paired with a fixed integer code from 0 to 6.
 */
package app.navi.matching

enum class MapMatchingState(val value: Int) {
    KNMapMatchingSt_Init(0),
    KNMapMatchingSt_Trusted(1),
    KNMapMatchingSt_Doubtful(2),
    KNMapMatchingSt_Simulated(3),
    KNMapMatchingSt_UnMatched(4),
    KNMapMatchingSt_OutOfRoute(5),
    KNMapMatchingSt_Arrived(6)
}
