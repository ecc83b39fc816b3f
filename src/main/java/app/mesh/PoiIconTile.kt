/*
 * Describes one POI icon's cache entry: icon name, scale type, minimum zoom, visibility and
 * optional bytes.
 */
package app.mesh

import app.car3.CarSize
import app.car3.DisplayType

class PoiIconTile(
	val poiId: Int,
	val style: DisplayType,
	val iconName: String,
	val cacheKey: String,
	var data: ByteArray?,
	label: String?,
	var priority: Int,
	var revision: Int,
	val poiScaleType: CarSize,
	val minZoom: Int,
	val visible: Boolean
) : CacheItem(label)
