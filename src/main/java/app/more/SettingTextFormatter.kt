/*
 * Builds settings display text and accessibility descriptions from string resources. Zero or
 * negative truck limits are shown as "no limit".
 */
package app.more

import android.content.Context
import app.res2.StringIds
import app.resources4.StringResourceIds

object SettingTextFormatter {

    @JvmStatic
    fun convertTruckWeightToStr(context: Context, truckWeight: Int): String {
        // For example, 12 becomes "12" followed by the weight unit label. Any value of 0 or below
        // shows the no-limit label.
        return if (truckWeight > 0) {
            "${truckWeight}${context.getString(StringIds.label_truck_route_weight_t)}"
        } else {
            context.getString(StringIds.label_truck_route_weight_no_limit)
        }
    }

    @JvmStatic
    fun convertTruckHeightToStr(context: Context, truckHeight: Float): String {
        // For example, 3.5f becomes "3.5" followed by the meter label. The default locale decides
        // the decimal separator.
        return if (truckHeight > 0.0) {
            "${"%.1f".format(truckHeight)}${context.getString(StringIds.label_truck_route_height_m)}"
        } else {
            context.getString(StringIds.label_truck_route_height_no_limit)
        }
    }

    @JvmStatic
    fun convertVersionInfoValueContentDescription(context: Context, isUpdatable: Boolean?): String {
        // A null value is treated the same as false, so it selects the "new version" description.
        return if (isUpdatable == true) {
            context.getString(StringResourceIds.label_more_version_old_content_description)
        } else {
            context.getString(StringResourceIds.label_more_version_new_content_description)
        }
    }

    @JvmStatic
    fun convertSettingValueContentDescription(context: Context, value: String?): String {
        // A null value is interpolated literally as "null" after the fixed Korean prefix.
        return "현재 $value"
    }
}
