/*
 * Turns packed Android ARGB color ints into float arrays with components between 0 and 1, in the
 * form GL-style color uniforms take. Three variants differ only in the alpha they include: none, a
 * fixed 1, or the color's own alpha. typeToGlToCode routes one color into a route theme's line or
 * stroke slot, choosing the slot from a type constant.
 */
package ui.glcolor

import android.graphics.Color
import app.navi.preset.RouteTheme

internal object GlColorConverter {
    /**
     * Each channel byte is divided by 255, e.g. 0xFF336699 gives 0.2, 0.4, 0.6.
     */
    fun glToCode(colorCode: Int): FloatArray {
        return floatArrayOf(
            Color.red(colorCode) / 255f,
            Color.green(colorCode) / 255f,
            Color.blue(colorCode) / 255f
        )
    }

    /**
     * Alpha is fixed at 1 (opaque) whatever the input's alpha byte is.
     */
    fun glToCode2(colorCode: Int): FloatArray {
        return floatArrayOf(
            Color.red(colorCode) / 255f,
            Color.green(colorCode) / 255f,
            Color.blue(colorCode) / 255f,
            1f
        )
    }

    /**
     * Keeps the input's own alpha, e.g. an alpha byte of 0x80 gives about 0.502.
     */
    fun glToCode3(colorCode: Int): FloatArray {
        return floatArrayOf(
            Color.red(colorCode) / 255f,
            Color.green(colorCode) / 255f,
            Color.blue(colorCode) / 255f,
            Color.alpha(colorCode) / 255f
        )
    }

    // Even types are line colors, odd types are stroke colors
    fun typeToGlToCode(type: Int, colorCode: Int, theme: RouteTheme) {
        // The type's parity picks the branch first; a type that matches no constant in that branch
        // leaves the theme unchanged.
        if(type % 2 == 0) {
            when(type) {
                // Every assignment in this method uses the three-component glToCode, so the stored
                // line and stroke colors carry no alpha.
                RouteTheme.GlColorInfo.NORMAL-> theme.glColorInfo.normalLine = glToCode(colorCode)
                RouteTheme.GlColorInfo.MODERATE-> theme.glColorInfo.trafficJamModerateLine = glToCode(colorCode)
                RouteTheme.GlColorInfo.HEAVY-> theme.glColorInfo.trafficJamHeavyLine = glToCode(colorCode)
                RouteTheme.GlColorInfo.VERY_HEAVY-> theme.glColorInfo.trafficJamVeryHeavyLine = glToCode(colorCode)
                RouteTheme.GlColorInfo.UNKNOWN-> theme.glColorInfo.unknownLine = glToCode(colorCode)
                RouteTheme.GlColorInfo.BLOCKED-> theme.glColorInfo.blockedLine = glToCode(colorCode)
                RouteTheme.GlColorInfo.ALTER-> theme.glColorInfo.alterLine = glToCode(colorCode)
            }
        } else {
            when(type) {
                RouteTheme.GlColorInfo.NORMAL_STROKE-> theme.glColorInfo.normalStroke = glToCode(colorCode)
                RouteTheme.GlColorInfo.MODERATE_STROKE-> theme.glColorInfo.trafficJamModerateStroke = glToCode(colorCode)
                RouteTheme.GlColorInfo.HEAVY_STROKE-> theme.glColorInfo.trafficJamHeavyStroke = glToCode(colorCode)
                RouteTheme.GlColorInfo.VERY_HEAVY_STROKE-> theme.glColorInfo.trafficJamVeryHeavyStroke = glToCode(colorCode)
                RouteTheme.GlColorInfo.UNKNOWN_STROKE-> theme.glColorInfo.unknownStroke = glToCode(colorCode)
                RouteTheme.GlColorInfo.BLOCKED_STROKE-> theme.glColorInfo.blockedStroke = glToCode(colorCode)
                RouteTheme.GlColorInfo.ALTER_STROKE-> theme.glColorInfo.alterStroke = glToCode(colorCode)
            }
        }
    }
}
