/*
 * Holds a route line's widths and colors and forwards each change to whichever observers are
 * attached. Width setters call only the theme-state listener's routeSizeUpdate. Color setters call
 * both listeners with their color slot id. With no observers attached, the setters only store the
 * value.
 */
package route.style

import app.map.listener.ThemeColorListener
import app.navi.preset.RouteTheme.HexColors
import app.navi.theme.ThemeUpdateListener

class RouteLineStyle {

    /**
     * Stays -1 unless the id constructor sets it; every observer call passes this value.
     */
    internal var themeId: Int = -1
    internal var knRouteThemeStateObserver: ThemeColorListener? = null
    internal var knEntityObserver: ThemeUpdateListener? = null

    /**
     * -1 marks a width that has not been set. The setter writes the field before notifying, so a
     * listener that reads the property back sees the new width.
     */
    var lineWidth: Float = -1f
        set(value) {
            field = value
            knRouteThemeStateObserver?.routeSizeUpdate(themeId, false)
        }

    var strokeWidth: Float = -1f
        set(value) {
            field = value
            knRouteThemeStateObserver?.routeSizeUpdate(themeId, false)
        }

    // Color slot ids: 12 for the line color, 13 for the stroke color
    var lineColor: Int = HexColors.parseColor("7d7e92")
        set(value) {
            // The entity observer gets the value before the theme-state observer. Default colors
            // bypass the setter, so they are never reported.
            field = value
            knEntityObserver?.update(themeId, 12, value)
            knRouteThemeStateObserver?.colorUpdate(
                themeId,
                12,
                field
            )
        }

    var strokeColor: Int = HexColors.parseColor("54545c")
        set(value) {
            field = value
            knEntityObserver?.update(themeId, 13, value)
            knRouteThemeStateObserver?.colorUpdate(
                themeId,
                13,
                field
            )
        }

    constructor(id: Int) {
        themeId = id
    }

    constructor()
}
