/*
 * Converts a bounding box into its four corners as float points, starting at (min.x, min.y) and
 * going round through (max.x, min.y), (max.x, max.y) and (min.x, max.y).
 */
package app.camera

import app.geom.BoundingBox
import app.geom.FloatPoint

internal object BoundingBoxes {
	internal fun getCorners(mbr: BoundingBox): List<FloatPoint> {
		val list = listOf(
			FloatPoint(mbr.min.x.toFloat(), mbr.min.y.toFloat()), // SW
			FloatPoint(mbr.max.x.toFloat(), mbr.min.y.toFloat()), // SE
			FloatPoint(mbr.max.x.toFloat(), mbr.max.y.toFloat()), // NE
			FloatPoint(mbr.min.x.toFloat(), mbr.max.y.toFloat()), // NW
		)
		return list
	}
}
