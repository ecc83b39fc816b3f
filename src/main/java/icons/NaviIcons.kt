package icons

import app.resources4.R

/**
 * Icon drawables of the parking scan screen's torch button.
 */
object NaviIcons {
    @JvmField val navi_ic_32_flash_on = R.drawable.navi_ic_32_flash_on
    @JvmField val navi_ic_32_flash_off = R.drawable.navi_ic_32_flash_off
}
