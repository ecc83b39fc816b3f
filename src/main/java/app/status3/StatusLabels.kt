/*
 * Extension functions that turn charging, valet parking and parking service status values into
 * display text. Each looks up a string resource through the given Context. Each uses a when
 * expression over its enum with no else branch. So adding a constant to any of the three enums
 * stops compilation until that constant is given a label here.
 */
package app.status3

import android.content.Context
import app.charging2.ChargingStatus
import app.navigation2.NaviVerticalStringIds
import app.parking.state2.ParkingStatus
import app.status.ServiceStatus

/**
 * The text comes from context.getString, so it follows the resources and locale of that Context.
 * Each charging state except the last has its own booking string.
 */
fun ChargingStatus.toName(context: Context): String {
    return when (this) {
        ChargingStatus.WAITING_PAY -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_electro_status_waiting_pay)
        ChargingStatus.REQUESTED_AUTH -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_electro_status_requested_auth)
        ChargingStatus.EXPIRED -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_electro_status_expired)
        ChargingStatus.CANCELED -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_electro_status_canceled)
        ChargingStatus.WAITING_CHARGE -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_electro_status_waiting_charge)
        ChargingStatus.CHARGING -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_electro_status_charging)
        ChargingStatus.ENDED -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_electro_status_ended)
        ChargingStatus.FAILED -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_electro_status_failed)
        // QR_CERTIFICATION_FAILED has no label of its own and shows the generic unknown text.
        ChargingStatus.QR_CERTIFICATION_FAILED -> context.getString(NaviVerticalStringIds.navi_vertical_unknown)
    }
}

/**
 * Every ParkingStatus constant maps to its own valet status string resource, with no shared
 * fallback.
 */
fun ParkingStatus.toName(context: Context): String {
    return when (this) {
        ParkingStatus.PARKING -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_valet_status_parking)
        ParkingStatus.EXIT_REQUEST -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_valet_status_exit_request)
        ParkingStatus.EXITING -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_valet_status_exiting)
        ParkingStatus.EXITED -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_valet_status_exited)
        ParkingStatus.COMPLETED -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_valet_status_completed)
        ParkingStatus.CANCELED -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_valet_status_canceled)
        ParkingStatus.RESERVED -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_valet_status_reserved)
        ParkingStatus.RESERVE_CANCELED -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_valet_status_reserve_cancelled)
        ParkingStatus.AUTO_CANCELED -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_valet_status_auto_cancelled)
    }
}

/**
 * Maps a parking service status to its label; several states fall back to the same unknown text.
 */
fun ServiceStatus.toName(context: Context): String {
    return when (this) {
        // READY reuses the valet "parking" label, the same string ParkingStatus.PARKING shows.
        ServiceStatus.READY -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_valet_status_parking)
        ServiceStatus.SERVICE_IN_USE -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_parking_status_service_in_use)
        ServiceStatus.PICKED -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_parking_status_picked)
        ServiceStatus.ENTERED -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_parking_status_entered)
        ServiceStatus.EXITED -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_parking_status_exited)
        ServiceStatus.COMPLETED -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_parking_status_completed)
        ServiceStatus.CANCELLED -> context.getString(NaviVerticalStringIds.navi_vertical_composite_booking_parking_status_cancelled)
        // These three states all show the generic unknown text. The trailing comma after the last
        // condition is allowed in Kotlin when branches.
        ServiceStatus.FAILED,
        ServiceStatus.SEASON_PICKED,
        ServiceStatus.ADDITIONAL_PICKED,
            -> context.getString(NaviVerticalStringIds.navi_vertical_unknown)
    }
}
