package app.parking.filter

/**
 * Sealed with singleton objects, so a `when` over these states can be exhaustive without an else
 * branch.
 */
sealed class ParkingStateBase {
    object Hidden : ParkingStateBase()
    object Closed : ParkingStateBase()
    object SheetTypeCollapsed : ParkingStateBase()
    object Expanded : ParkingStateBase()
}
