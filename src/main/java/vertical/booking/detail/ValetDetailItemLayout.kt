/*
 * Renders one valet booking detail row per ValetItem subtype, pairing a localized label with the
 * item's value. The product row uses the label-plus-date layout, and every other subtype uses the
 * single-value layout. The contact number is the only clickable row: a tap is passed to the caller
 * through callToNumber. Visit time chooses date-only or full formatting from the item's
 * PeriodUnit, and null dates become an empty string so the labelled row still appears.
 */
package vertical.booking.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import app.price.PeriodUnit
import app.price.RouteJoinResult
import app.ui.adapters.toDateCommonFormat
import app.ui.adapters.toDateCommonFormatOnlyDate
import app.ui.formatters.formatDurationWithUnit

/**
 * callToNumber receives the number exactly as displayed; acting on it is left to the caller.
 */
@Composable
fun ValetDetailItemLayout(item: RouteJoinResult.ValetItem, callToNumber: (String) -> Unit) {
    val context = LocalContext.current

    when (item) {
        // 구매한 상품
        is RouteJoinResult.ValetItem.Product -> {
            // The duration is passed as it is, with none of the empty-string fallback used by the
            // parking product row.
            VerticalDetailDescAndDateLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_common_product),
                content = item.name,
                date = item.duration
            )
        }
        // 방문 장소
        is RouteJoinResult.ValetItem.Place -> {
            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_common_place),
                content = item.name
            )
        }
        // 방문 날짜
        is RouteJoinResult.ValetItem.VisitTime -> {
            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_valet_visit_time),
                content = if (item.timeType == PeriodUnit.DAY) {
                    item.date?.toDateCommonFormatOnlyDate(context) ?: ""
                } else {
                    item.date?.toDateCommonFormat(context) ?: ""
                }
            )
        }
        is RouteJoinResult.ValetItem.Duration -> {
            // Called on item.time directly, without the Duration-to-whole-seconds conversion used
            // by the parking and charging duration rows.
            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_valet_duration),
                content = item.time.formatDurationWithUnit(context)
            )
        }
        // Zone
        is RouteJoinResult.ValetItem.Zone -> {
            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_valet_valet_zone),
                content = item.zone
            )
        }
        // Pick Up Place
        is RouteJoinResult.ValetItem.PickUpPlace -> {
            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_valet_pick_up_place),
                content = item.place
            )
        }
        // Return Date
        is RouteJoinResult.ValetItem.ReturnDate -> {
            // The return date uses the full common format and is empty when the date is null.
            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_valet_return_date),
                content = item.date?.toDateCommonFormat(context) ?: ""
            )
        }
        // Contact Number
        is RouteJoinResult.ValetItem.ContactNumber -> {
            // This is the only row that is underlined and clickable; the tap passes item.number
            // unchanged to callToNumber.
            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_valet_contact_number),
                content = item.number,
                contentTextDecoration = TextDecoration.Underline,
                click = {
                    callToNumber(item.number)
                }
            )
        }
        // 예약 취소 날짜
        is RouteJoinResult.ValetItem.CancelDate -> {
            // The cancel date uses the full common format, and a null date leaves the label with
            // empty content.
            VerticalDetailContentDescLayout(
                desc = stringResource(app.navigation2.NaviVerticalStringIds.navi_vertical_composite_booking_valet_cancel_date),
                content = item.date?.toDateCommonFormat(context) ?: ""
            )
        }
    }
}
