package navigation.util

import app.drive.model.RemainTime

/**
 * Route texts for the drive screens.
 */
object RouteFormat {
    /** The remaining time, in seconds, as hour and minute text. */
    fun remainDetailTime(time: Int): String = RemainTime.remainDetailTime(time).value
}
