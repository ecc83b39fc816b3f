/*
 * Maps opening-hour responses to domain models, one item per response item.
 */
package mapper2

import app.parking9.OpenHourResp
import app.poi.model.OpenHour

fun OpenHourResp.toDomain() =
    OpenHour(
        items.map(OpenHourResp.OpenHourItemResp::toDomain)
    )

fun OpenHourResp.OpenHourItemResp.toDomain() =
    OpenHour.OpenHourItem(
        openhourInfo.toDomain(),
        requestId
    )

/**
 * valueOf throws when periodType does not exactly match a PeriodType name, so one unknown value
 * fails the whole mapping.
 */
fun OpenHourResp.OpenHourItemResp.OpenHourInfoResp.toDomain() =
    OpenHour.OpenHourItem.OpenHourInfo(
        breakTimeStr,
        closeTimeStr,
        display,
        openTimeStr,
        OpenHour.OpenHourItem.OpenHourInfo.PeriodType.valueOf(periodType)
    )
