package app.vertical.mapper

import domain.PackageInfo
import remote.PackageOptions
import dateutil.toZonedDates

fun PackageOptions.toDomain() = PackageInfo(
    packageId = packageId,
    options = options.map { it.toDomain() }
)

fun PackageOptions.Option.toDomain() = PackageInfo.Option(
    productId = productId,
    vertical = vertical_code,
    items = optionItems?.toDomain(),
)

/**
 * Missing returnDate reads as false, missing drop-offs as empty, missing visitDate as empty
 * DAY-unit dates.
 */
fun PackageOptions.Option.OptionItems.toDomain() = PackageInfo.Option.Item(
    returnDate = returnDate ?: false,
    dropOffLocations = dropOffs?.map { it.toDomain() } ?: emptyList(),
    visitDate = visitDate?.toDomain() ?: PackageInfo.Option.Item.VisitDate(
        availableDates = emptyList(),
        unavailableDates = emptyList(),
        unit = "DAY"
    )
)

fun PackageOptions.Option.OptionItems.DropOff.toDomain() = PackageInfo.Option.Item.DropOff(
    locationId = id,
    name = name
)

/**
 * Null unit falls back to DAY, matching the default above; null date lists become empty.
 */
fun PackageOptions.Option.OptionItems.VisitDate.toDomain() = PackageInfo.Option.Item.VisitDate(
    unit = reservationUnit ?: "DAY",
    availableDates = availableDates?.toZonedDates() ?: emptyList(),
    unavailableDates = unavailableDates?.toZonedDates() ?: emptyList()
)
