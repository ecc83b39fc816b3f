/*
 * Holds the six traffic-condition colors of a route, either for the fill or, when isStroke is set,
 * for the outline, and forwards each change to the attached observers. Every setter writes the
 * backing field first. It then calls the entity observer's update and the theme-state observer's
 * colorUpdate with themeId and a slot id chosen by isStroke. Fill slots are 0, 2, 4, 6, 8 and 10,
 * and stroke slots are 1, 3, 5, 7, 9 and 11. Defaults come from the init block and
 * applyThemeColors, which assign the same hex pairs.
 */
package route.style

import app.map.listener.ThemeColorListener
import app.navi.preset.RouteTheme.HexColors
import app.navi.theme.ThemeUpdateListener

// Color slot ids: the stroke variant uses the fill id + 1
class RouteTrafficStyle {

    internal var themeId: Int = -1
    internal var isStroke: Boolean = false
    internal var knRouteThemeStateObserver: ThemeColorListener? = null
    internal var knEntityObserver: ThemeUpdateListener? = null

    var normal: Int = 0
        set(value) {
            // Example: normal reports slot 0 on a fill style and slot 1 on a stroke style.
            field = value;
            knEntityObserver?.update(
                themeId,
                if (isStroke) 1 else 0,
                value
            )
            knRouteThemeStateObserver?.colorUpdate(
                themeId,
                if (isStroke) 1 else 0,
                field
            )
        }

    var trafficJamModerate: Int = 0
        set(value) {
            field = value;
            knEntityObserver?.update(
                themeId,
                if (isStroke) 3 else 2,
                value
            )
            knRouteThemeStateObserver?.colorUpdate(
                themeId,
                if (isStroke) 3 else 2,
                field
            )
        }

    var trafficJamHeavy: Int = 0
        set(value) {
            field = value;
            // Example: a heavy jam reports slot 5 when isStroke is true, and slot 4 otherwise.
            knEntityObserver?.update(
                themeId,
                if (isStroke) 5 else 4,
                value
            )
            knRouteThemeStateObserver?.colorUpdate(
                themeId,
                if (isStroke) 5 else 4,
                field
            )
        }

    var trafficJamVeryHeavy: Int = 0
        set(value) {
            field = value;
            knEntityObserver?.update(
                themeId,
                if (isStroke) 7 else 6,
                value
            )
            knRouteThemeStateObserver?.colorUpdate(
                themeId,
                if (isStroke) 7 else 6,
                field
            )
        }

    var unknown: Int = 0
        set(value) {
            field = value;
            knEntityObserver?.update(
                themeId,
                if (isStroke) 9 else 8,
                value
            )
            knRouteThemeStateObserver?.colorUpdate(
                themeId,
                if (isStroke) 9 else 8,
                field
            )
        }

    /**
     * Uses the last slot pair, 10 and 11.
     */
    var blocked: Int = 0
        set(value) {
            field = value;
            knEntityObserver?.update(
                themeId,
                if (isStroke) 11 else 10,
                value
            )
            knRouteThemeStateObserver?.colorUpdate(
                themeId,
                if (isStroke) 11 else 10,
                field
            )
        }

    constructor(id: Int, stroke: Boolean) {
        themeId = id
        isStroke = stroke
        // The init block has already run with isStroke false, so without this call a stroke style
        // would keep the fill colors. Observers are still null here, so nothing is reported.
        applyThemeColors()
    }

    /**
     * Keeps themeId at -1 and the fill colors set by init.
     */
    constructor()

    /**
     * Runs before either constructor body, while isStroke is false, so the fill variant is always
     * chosen here.
     */
    init {
        normal = HexColors.parseColor(
            if (isStroke) "2459a0" else "4088ea"
        )
        trafficJamModerate = HexColors.parseColor(
            if (isStroke) "7e6908" else "ffdc25"
        )
        trafficJamHeavy = HexColors.parseColor(
            if (isStroke) "82471e" else "e27930"
        )
        trafficJamVeryHeavy = HexColors.parseColor(
            if (isStroke) "8f1f1f" else "db3c3c"
        )
        // unknown and blocked share the same hex pair but report different slot ids.
        unknown = if (isStroke) HexColors.parseColor("75787d") else HexColors.parseColor("c4c8ce")
        blocked = if (isStroke) HexColors.parseColor("75787d") else HexColors.parseColor("c4c8ce")
    }

    /**
     * Reassigns all six colors through their setters for the current isStroke. If observers are
     * attached, each color is reported to both of them again.
     */
    fun applyThemeColors() {
        normal = HexColors.parseColor(if (isStroke) "2459a0" else "4088ea")
        trafficJamModerate = HexColors.parseColor(if (isStroke) "7e6908" else "ffdc25")
        trafficJamHeavy = HexColors.parseColor(if (isStroke) "82471e" else "e27930")
        trafficJamVeryHeavy = HexColors.parseColor(if (isStroke) "8f1f1f" else "db3c3c")
        unknown = if (isStroke) HexColors.parseColor("75787d") else HexColors.parseColor("c4c8ce")
        blocked = if (isStroke) HexColors.parseColor("75787d") else HexColors.parseColor("c4c8ce")
    }
}
