package app.geom

import app.color2.RouteColorPalette

/**
 * Picks the GL colour (three components in 0..1) of a traffic state from the route colour
 * palette. Each state has a colour family of four shades: fill by day, fill by night, border by
 * day and border by night. The palette's arrays are read on each call, never in the constructor.
 */
class ColorPalette(private val colors: RouteColorPalette) {

    fun colorOf(color: TrafficColor, isAlternative: Boolean): FloatArray {
        val family = with(colors) {
            if (isAlternative) {
                listOf(routeSlate, routeSlateLight, routeSlateDark, routeSlateDeep)
            } else when (color) {
                TrafficColor.COLOR_HEAVY_TRAFFIC -> listOf(routeRed, routeRedBright, routeRedDark, routeRedDeep)
                TrafficColor.COLOR_CONGESTED_TRAFFIC -> listOf(routeOrange, routeOrangeDeep, routeOrangeDark, routeBrown)
                TrafficColor.COLOR_LIGHT_TRAFFIC -> listOf(routeYellow, routeYellowLight, routeOlive, routeOliveDark)
                TrafficColor.COLOR_SMOOTH_TRAFFIC -> listOf(routeBlue, routeBlueBright, routeBlueDark, routeBlueDeep)
                TrafficColor.COLOR_DRIVE -> listOf(routeBlueAlt, routeBlueAltBright, routeBlueAltDark, routeBlueAltDeep)
                TrafficColor.COLOR_BLOCKED -> listOf(routeGrayMid, routeGrayLight, routeGrayDark, routeGrayPale)
                TrafficColor.COLOR_UNKNOWN, TrafficColor.COLOR_ALTERNATIVE ->
                    listOf(routeGrayMidAlt, routeGrayLightAlt, routeGrayDarkAlt, routeGrayPaleAlt)
            }
        }
        return when (color.drawType) {
            ColorSlot.FILL_COLOR -> if (color.isNight) family[1] else family[0]
            ColorSlot.BORDER_COLOR -> if (color.isNight) family[3] else family[2]
            ColorSlot.SHADOW_COLOR -> colors.routeGrayDark
        }
    }

    fun toColorArray(color: TrafficColor, isAlternative: Boolean): FloatArray = colorOf(color, isAlternative)

    fun onDriveRouteLineColor(isNight: Boolean, slot: ColorSlot): FloatArray =
        colorOf(TrafficColor.fromState(TrafficColor.COLOR_DRIVE.caseType, slot, isNight, false), false)
}
