package app.parking.resources

import app.parking.R

/** Colour ids of the parking screens. */
object ParkingColorIds {
    val primary_3_pressed_parking = R.color.primary_3_pressed_parking
}
