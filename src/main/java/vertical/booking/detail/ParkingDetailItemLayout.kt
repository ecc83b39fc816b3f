/*
 * Renders one parking booking detail row per ParkingItem subtype, pairing a localized label with
 * the item's value. Product and ProductOther share the same label and the label-plus-date layout,
 * while the other subtypes use the single-value layout. Nullable names, dates and durations fall
 * back to an empty string, so the labelled row is still drawn when the value is missing.
 */
package vertical.booking.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.price.RouteJoinResult
import app.ui.adapters.toDateCommonFormat
import app.ui.adapters.toDateCommonFormatOnlyDate
import app.ui.formatters.formatDurationWithUnit

@Composable
fun ParkingDetailItemLayout(item: RouteJoinResult.ParkingItem) {
    // The Context is read once here and shared by the date and duration formatters in every
    // branch.
    val context = LocalContext.current

    when (item) {
        // 구매한 상품
        is RouteJoinResult.ParkingItem.Product -> {
            // A null duration shows as an empty date line rather than hiding the row.
            VerticalDetailDescAndDateLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_parking_product),
                content = item.name,
                date = item.duration ?: ""
            )
        }
        // 구매한 상품
        is RouteJoinResult.ParkingItem.ProductOther -> {
            VerticalDetailDescAndDateLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_parking_product),
                content = item.name,
                date = item.duration ?: ""
            )
        }
        // 방문 날짜
        is RouteJoinResult.ParkingItem.VisitTime -> {
            // The visit time shows only the calendar date, unlike the cancel date below, which
            // uses the full common format.
            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_parking_visit_time),
                content = item.date?.toDateCommonFormatOnlyDate(context) ?: ""
            )
        }
        is RouteJoinResult.ParkingItem.Duration -> {
            // Truncated to whole seconds before formatting, so 90.5 seconds is shown as 90.
            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_parking_duration),
                content = item.duration.inWholeSeconds.formatDurationWithUnit(context)
            )
        }
        // 입출구 위치
        is RouteJoinResult.ParkingItem.InOutLocation -> {
            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_parking_in_out_location),
                content = item.name
            )
        }
        // 예약 취소 날짜
        is RouteJoinResult.ParkingItem.CancelDate -> {
            // When no cancel date is set, the content is empty but the label is still shown.
            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_parking_cancel_date),
                content = item.date?.toDateCommonFormat(context) ?: ""
            )
        }
    }
}
