/*
 * Renders one electric-charging booking detail row by matching the ElectroItem subtype and passing
 * a localized label plus a formatted value to VerticalDetailContentDescLayout. Station and charger
 * rows show the name as it is. The coupler row is left out entirely when its type is null. Charge
 * amount and charge speed build annotated text from optional pieces. Charge duration joins a
 * formatted total with an optional remaining-time suffix.
 */
package vertical.booking.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import app.design.typography.DesignColorPalette
import app.price.RouteJoinResult
import app.ui.formatters.formatDurationWithUnit
import app.ui.formatters.toName

@Composable
fun ElectroDetailItemLayout(item: RouteJoinResult.ElectroItem) {
    when (item) {
        is RouteJoinResult.ElectroItem.Station -> {
            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_electro_station),
                content = item.name
            )
        }
        is RouteJoinResult.ElectroItem.Charger -> {
            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_electro_charger),
                content = item.name
            )
        }
        is RouteJoinResult.ElectroItem.Coupler -> {
            // A null coupler type drops the whole row, label included, instead of drawing an empty
            // value; the type name is resolved through toName with the current Context.
            if (item.type != null) {
                VerticalDetailContentDescLayout(
                    desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_electro_coupler),
                    content = item.type.toName(LocalContext.current)
                )
            }
        }
        is RouteJoinResult.ElectroItem.ChargeAmount -> {
            val text = buildAnnotatedString {
                // Only the amount span is bold and in the primary colour, so the percent text
                // appended after it keeps the default style.
                withStyle(
                    SpanStyle(
                        color = DesignColorPalette.primary1,
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append(item.amount)
                }
                // With a null percent only the amount shows; otherwise the percent is formatted
                // into the content resource and appended with no separator added here.
                item.percent?.let {
                    append(stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_electro_charge_amount_content, it))
                }
            }

            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_electro_charge_amount),
                content = text
            )
        }
        is RouteJoinResult.ElectroItem.ChargeDuration -> {
            val context = LocalContext.current

            // Converting to whole seconds truncates, so a 90.5 second duration is formatted as 90.
            val minuteString = item.duration.inWholeSeconds.formatDurationWithUnit(context)
            val temp = item.remainDuration
            // inWholeMinutes truncates, so a remaining time of 59 seconds counts as 0 minutes and
            // gives no suffix, while 90 seconds passes and is formatted from its 90 whole seconds.
            val secondString = if (temp == null || temp.inWholeMinutes == 0L) "" else stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_electro_charge_duration_content, temp.inWholeSeconds.formatDurationWithUnit(context))

            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_electro_charge_duration),
                content = minuteString + secondString
            )
        }
        is RouteJoinResult.ElectroItem.ChargeSpeed -> {
            // Type and speed are both optional; if both are null the row is still drawn with its
            // label and empty content.
            val text = buildAnnotatedString {
                item.type?.let {
                    append(it)
                }
                item.speed?.let {
                    // The speed value is formatted into the resource string and appended straight
                    // after the type, with no separator added here.
                    append(stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_electro_charge_speed_content, it))
                }
            }

            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_electro_charge_speed),
                content = text
            )
        }
    }
}
