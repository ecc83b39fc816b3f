/*
 * Describes a mesh tile addressed by level, column and row with a mesh key and bounds, holding
 * optional bytes, an empty traffic overlay slot, priority, revision and an enabled flag.
 */
package app.mesh

import app.car3.DisplayType
import app.config4.MapLevelInfo
import app.geom.BoundingBox
import app.geom.IntPoint
import app.bradavex.TrafficOverlayEmpty

class StyledMeshTile(
	val level: Int,
	style: DisplayType,
	val column: Int,
	val row: Int,
	val cacheKey: String,
	coordinate: IntPoint,
	val meshKey: Int,
	levelInfo: MapLevelInfo,
	val meshMbr: BoundingBox,

	var data: ByteArray?,
	label: String?,

	var renderData: TrafficOverlayEmpty?,
	var priority: Int,
	var revision: Int,
	val enabled: Boolean,
) : CacheItem(label) {

}
