/*
 * Extension predicates sort ParkingStatus values into waiting, completed and cancelled groups by
 * direct comparison.
 */
package app.parking.state2

// No status is currently treated as in use.
val ParkingStatus.isUsing: Boolean
    get() = false

val ParkingStatus.isWaited: Boolean
    get() = this == ParkingStatus.RESERVED

val ParkingStatus.isCompleted: Boolean
    get() = this == ParkingStatus.COMPLETED

/**
 * Each of the three cancellation states counts, including the automatic one.
 */
val ParkingStatus.isCancelled: Boolean
    get() = this == ParkingStatus.CANCELED || this == ParkingStatus.RESERVE_CANCELED || this == ParkingStatus.AUTO_CANCELED
