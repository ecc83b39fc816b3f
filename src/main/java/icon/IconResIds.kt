package icon

import app.resources4.R

/**
 * Drawable ids of the icons the product-request screen draws.
 */
object IconResIds {
    val navi_ic_16_map_blue = R.drawable.navi_ic_16_map_blue
    val navi_ic_24_check_circle_on_01 = R.drawable.navi_ic_24_check_circle_on_01
    val navi_ic_24_check_circle_off_01 = R.drawable.navi_ic_24_check_circle_off_01
}
