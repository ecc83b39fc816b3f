package formatter

import android.content.Context
import app.navigation2.NaviVerticalStringIds
import app.review.format.formatCustom

/**
 * A count of parking spaces with its unit: 12 gives "12면".
 */
fun Int.toOccupancyString(context: Context): CharSequence =
    NaviVerticalStringIds.navi_vertical_occupancy.formatCustom(context, "count" to this)
