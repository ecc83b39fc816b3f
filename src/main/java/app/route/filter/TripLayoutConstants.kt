/*
 * Shared collapsed height, timer length, animation duration and flip delay values for the trip
 * layout.
 */
package app.route.filter

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object TripLayoutConstants {
    val TRIP_COLLAPSE_HEIGHT: Dp = 68.dp
    const val START_BUTTON_TIMER_TIME = 10000
    const val ANIM_DURATION = 500
    const val FLIP_ANIM_DELAY = 2000L
}
