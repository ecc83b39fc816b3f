package gps

/**
 * The place at the latest GPS fix, as the drive view model names the use case.
 */
typealias RecentGpsPoiUseCase = app.location5.GetCurrentAddressUseCase
