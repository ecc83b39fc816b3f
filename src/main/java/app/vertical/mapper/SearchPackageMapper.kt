/*
 * Converts booking response package options into the booking model types, with one extension per
 * nesting level: a package maps each option, an option maps its items, and items map drop-offs and
 * visit date. Absent response fields become defaults such as false, empty lists, or a visit date
 * with no dates and unit "DAY".
 */
package app.vertical.mapper

import app.booking.model.PackageOptions as PackageInfo
import app.booking.response.PackageOptions
import dateutil.toZonedDates

fun PackageOptions.toDomain() = PackageInfo(
    packageId = packageId,
    options = options.map { it.toDomain() }
)

/**
 * optionItems stays null when absent, and defaults apply only to fields inside it.
 */
fun PackageOptions.Option.toDomain() = PackageInfo.Option(
    productId = productId,
    verticalCode = vertical_code,
    optionItems = optionItems?.toDomain(),
)

fun PackageOptions.Option.OptionItems.toDomain() = PackageInfo.Option.OptionItems(
    returnDate = returnDate ?: false,
    dropOffs = dropOffs?.map { it.toDomain() } ?: emptyList(),
    visitDate = visitDate?.toDomain() ?: PackageInfo.Option.OptionItems.VisitDate(
        availableDates = emptyList(),
        unavailableDates = emptyList(),
        reservationUnit = "DAY"
    )
)

fun PackageOptions.Option.OptionItems.DropOff.toDomain() = PackageInfo.Option.OptionItems.DropOff(
    id = id,
    name = name
)

fun PackageOptions.Option.OptionItems.VisitDate.toDomain() = PackageInfo.Option.OptionItems.VisitDate(
    reservationUnit = reservationUnit ?: "DAY",
    availableDates = availableDates?.toZonedDates() ?: emptyList(),
    unavailableDates = unavailableDates?.toZonedDates() ?: emptyList()
)
