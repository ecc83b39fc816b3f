/*
 * Describes one mesh tile by id, zoom, row, mesh key and bounds, carrying optional raw bytes and a
 * traffic overlay group; the label becomes the inherited md5.
 */
package app.mesh

import app.car3.DisplayType
import app.config4.MapLevelInfo
import app.geom.BoundingBox
import app.geom.IntPoint
import app.bradavex.TrafficOverlayGroup

class FlagMeshTile(
	val id: Int,
	style: DisplayType,
	val zoom: Int,
	val row: Int,
	val cacheKey: String,
	coordinate: IntPoint,
	val meshKey: Int,
	levelInfo: MapLevelInfo,
	val meshMbr: BoundingBox,

	var data: ByteArray?,
	label: String?,

	var renderData: TrafficOverlayGroup?,
	var priority: Int,
	var revision: Int,
	val enabled: Boolean
) : CacheItem(label) {

}
