package app.car3

import app.camera.GlVersionTier
import app.resources4.R

/** Map-marker art of the navi SDK and its GL version tier (10, 20, 30 or 31). */
object AppResources {
    val glVersionTier: Int get() = GlVersionTier.glVersionTier
    val bubble = R.drawable.bubble
    val marker_base_pin = R.drawable.marker_base_pin
    val navi_car_base = R.drawable.navi_car_base
}
