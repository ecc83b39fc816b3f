package app.map.marker5

import app.design.ColorRes
import mapstyle.SegmentStyleItem

/**
 * Route segment styles by traffic state, in the home map's traffic colours (resource ids, as in
 * DamShapeStyle). No entry draws a pattern.
 */
enum class TrafficStyle(
    override val color: Int,
    override val strokeColor: Int,
    override val width: Float = 6f,
    override val strokeWidth: Float = 1.5f,
    override val patternAssetId: Int? = null,
    override val patternDistance: Int? = null,
) : SegmentStyleItem {
    TRAFFIC_RED(ColorRes.home_traffic_red, ColorRes.home_traffic_red_stroke_color),
    TRAFFIC_ORANGE(ColorRes.home_traffic_orange, ColorRes.home_traffic_orange_stroke_color),
    TRAFFIC_YELLOW(ColorRes.home_traffic_yellow, ColorRes.home_traffic_yellow_stroke_color),
    TRAFFIC_BLUE(ColorRes.home_traffic_blue, ColorRes.home_traffic_blue_stroke_color),
    TRAFFIC_NONE(ColorRes.home_traffic_none, ColorRes.home_traffic_none_stroke_color),
    TRAFFIC_NONE_SELECTED_ROUTE(ColorRes.home_traffic_none_selected, ColorRes.home_traffic_none_selected_stoke_color),
}
