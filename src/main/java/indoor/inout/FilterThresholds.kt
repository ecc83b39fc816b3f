/*
 * Holds the buffer size, jump distance, area limits, bearing tolerance and hold time that
 * LocationStabilityFilter uses.
 */
package indoor.inout

object FilterThresholds {
    const val BUFFER_SIZE = 4
    const val POS_JUMP_DIST_THR = 15
    const val POS_JUMP_AREA_THR = 25
    const val BEARING_DIFF_THR = 30
    const val SMALL_AREA_THR = 5.0
    const val DIMMED_HOLD_TIME = 2000
}
