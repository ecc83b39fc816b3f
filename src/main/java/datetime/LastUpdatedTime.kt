package datetime

import android.content.Context
import android.text.format.DateUtils
import vertical.R

/**
 * How long ago [timeMillis] was, in the device's words (e.g. "5분 전"); for a charging charger,
 * since when it has been charging.
 */
fun formatLastUpdatedTime(timeMillis: Long, context: Context, isCharging: Boolean = false): CharSequence {
    val relative = DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
    return if (isCharging) {
        context.getString(R.string.navi_vertical_composite_poi_electro_charging_since, relative)
    } else {
        relative
    }
}
