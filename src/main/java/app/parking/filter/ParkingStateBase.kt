package app.parking.filter

/**
 * Sealed with singleton objects, so a `when` over these states can be exhaustive without an else
 * branch.
 */
sealed class ParkingStateBase {
    object SheetTypeHidden : ParkingStateBase()
    object Closed : Opened()
    object SheetTypeCollapsed : ParkingStateBase()
    object SheetTypeExpanded : Opened()

    /** A sheet is up: the price-item sheet (SheetTypeExpanded) or the my-parking sheet (Closed). */
    sealed class Opened : ParkingStateBase()
}
