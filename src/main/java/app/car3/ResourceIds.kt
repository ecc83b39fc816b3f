package app.car3

import app.resources4.R

/** Ids of the device margin values (R.dimen floats) that the map camera and display helpers read. */
object ResourceIds {
    val device_screen_margin_value = R.dimen.device_screen_margin_value
    val device_multiply_margin_value = R.dimen.device_multiply_margin_value
}
