/*
 * Holds the fixed RGB route shades and picks which ones the drive line uses by day and by night
 * (frozen). Each shade is a three-element float array with components between 0 and 1. The getters
 * at the end hand out these same array objects, so writing into a returned array changes the
 * palette for every later caller.
 */
package app.color2

import app.geom.ColorPalette
import app.route.color.RouteColor

class RouteColorPalette(knRouteColor: RouteColor) {
    val routeColor: RouteColor = knRouteColor
    /**
     * Properties are set in declaration order, so while ColorPalette's constructor runs with this
     * instance, routeColor is already set but every colour array below is still null; ColorPalette
     * must not read those arrays during construction.
     */
    val renderer: ColorPalette = ColorPalette(this)

    val routeRed = floatArrayOf(0.85882354f, 0.23529412f, 0.23529412f)
    val routeRedBright = floatArrayOf(0.8784314f, 0.21960784f, 0.21960784f)
    val routeRedDark = floatArrayOf(0.56078434f, 0.12156863f, 0.12156863f)
    val routeRedDeep = floatArrayOf(0.35686275f, 0.10980392f, 0.10980392f)
    val routeOrange = floatArrayOf(0.8862745f, 0.4745098f, 0.1882353f)
    val routeOrangeDeep = floatArrayOf(0.8862745f, 0.35686275f, 0.14509805f)
    val routeOrangeDark = floatArrayOf(0.50980395f, 0.2784314f, 0.11764706f)
    val routeBrown = floatArrayOf(0.3764706f, 0.18039216f, 0.105882354f)
    val routeYellow = floatArrayOf(1.0f, 0.8627451f, 0.14509805f)
    val routeYellowLight = floatArrayOf(0.9607843f, 0.9137255f, 0.23137255f)
    val routeOlive = floatArrayOf(0.49411765f, 0.4117647f, 0.03137255f)
    val routeOliveDark = floatArrayOf(0.5176471f, 0.49803922f, 0.09411765f)
    val routeBlue = floatArrayOf(0.2509804f, 0.53333336f, 0.91764706f)
    val routeBlueBright = floatArrayOf(0.3372549f, 0.6f, 0.9529412f)
    val routeBlueDark = floatArrayOf(0.14117648f, 0.34901962f, 0.627451f)
    val routeBlueDeep = floatArrayOf(0.13725491f, 0.28235295f, 0.47843137f)
    /**
     * The four routeBlueAlt shades repeat the values of the four routeBlue shades above, but as
     * separate arrays, so changing one set leaves the other untouched.
     */
    val routeBlueAlt = floatArrayOf(0.2509804f, 0.53333336f, 0.91764706f)
    val routeBlueAltBright = floatArrayOf(0.3372549f, 0.6f, 0.9529412f)
    val routeBlueAltDark = floatArrayOf(0.14117648f, 0.34901962f, 0.627451f)
    val routeBlueAltDeep = floatArrayOf(0.13725491f, 0.28235295f, 0.47843137f)
    val routeGrayLight = floatArrayOf(0.76862746f, 0.78431374f, 0.80784315f)
    val routeGrayPale = floatArrayOf(0.84705883f, 0.84705883f, 0.84705883f)
    val routeGrayMid = floatArrayOf(0.45882353f, 0.47058824f, 0.49019608f)
    val routeGrayDark = floatArrayOf(0.3372549f, 0.3372549f, 0.3372549f)
    /**
     * Likewise, the Alt grays repeat the gray values in their own arrays.
     */
    val routeGrayLightAlt = floatArrayOf(0.76862746f, 0.78431374f, 0.80784315f)
    val routeGrayPaleAlt = floatArrayOf(0.84705883f, 0.84705883f, 0.84705883f)
    val routeGrayMidAlt = floatArrayOf(0.45882353f, 0.47058824f, 0.49019608f)
    val routeGrayDarkAlt = floatArrayOf(0.3372549f, 0.3372549f, 0.3372549f)
    val routeSlateLight = floatArrayOf(0.49019608f, 0.49411765f, 0.57254905f)
    val routeSlate = floatArrayOf(0.42352942f, 0.5019608f, 0.6862745f)
    val routeSlateDark = floatArrayOf(0.32941177f, 0.32941177f, 0.36078432f)
    val routeSlateDeep = floatArrayOf(0.27058825f, 0.34117648f, 0.50980395f)

    // The drive line's fill and border: day, and night (frozen); the same shades ColorPalette
    // gives the alternative and the drive route.
    val provider: ColorPalette get() = renderer
    /**
     * The alternative line takes the slate set, from routeSlate for the day fill down to
     * routeSlateDeep for the night border.
     */
    val alterLine get() = routeSlate
    val frozenAlterLine get() = routeSlateLight
    val alterStroke get() = routeSlateDark
    val frozenAlterStroke get() = routeSlateDeep
    /**
     * The normal line takes the Alt blues rather than the routeBlue arrays.
     */
    val normalLine get() = routeBlueAlt
    val frozenNormalLine get() = routeBlueAltBright
    val normalStroke get() = routeBlueAltDark
    val frozenNormalStroke get() = routeBlueAltDeep
}
