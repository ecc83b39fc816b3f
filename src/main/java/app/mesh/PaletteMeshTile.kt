/*
 * Describes a mesh tile that also carries a color palette and an optional route theme, alongside
 * raw bytes, a traffic layer for rendering, priority and revision; the label becomes the md5.
 */
package app.mesh

import app.car3.DisplayType
import app.config4.MapLevelInfo
import app.geom.BoundingBox
import app.geom.ColorPalette
import app.geom.IntPoint
import app.navi.preset.RouteTheme
import app.bradavex.TrafficLayer

@ExperimentalUnsignedTypes
class PaletteMeshTile(
	val id: Int,
	style: DisplayType,
	val zoom: Int,
	val row: Int,
	val cacheKey: String,
	coordinate: IntPoint,
	val meshKey: Int,
	levelInfo: MapLevelInfo,
	val meshMbr: BoundingBox,
	val palette: ColorPalette,

	val texture: RouteTheme?,
	var data: ByteArray?,
	label: String?,

	var renderData: TrafficLayer?,
	var priority: Int,
	var revision: Int,
) : CacheItem(label) {

}
