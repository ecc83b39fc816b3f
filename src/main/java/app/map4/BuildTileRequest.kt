/*
 * Turns a mesh's grid coordinates into its pixel bounds and passes them, with the other inputs, to
 * the data listener's full event log.
 */
package app.map4

import app.car3.DisplayType
import app.geom.BoundingBox
import app.geom.ColorPalette
import app.geom.IntPoint
import app.config4.MapLevelInfo
import app.navi.preset.RouteTheme

suspend fun buildTileRequest(
    centerXY: IntPoint,
    levelInfo: MapLevelInfo,
    operation: Int,
    displayType: DisplayType,
    tag: Any?,
    code: Int,
    text: String,
    palette: ColorPalette,
    routeTheme: RouteTheme?
) {
    // For example, grid (3, 2) with a 100×50 mesh gives start (300, 100) and end (400, 150).
    val start = IntPoint(
        centerXY.x * levelInfo.meshWidth,
        centerXY.y * levelInfo.meshHeight
    )
    val end = IntPoint(
        start.x + levelInfo.meshWidth,
        start.y + levelInfo.meshHeight
    )
    val bounds = BoundingBox(start, end)
    // The tag must be an Int for this cast to succeed.
    MapRepository.dataListener?.logFullEvent(operation, displayType, tag as Int, code, text, centerXY, levelInfo.levelId, levelInfo, bounds, palette, routeTheme)
}
