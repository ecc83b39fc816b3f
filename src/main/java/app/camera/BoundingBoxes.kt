package app.camera

import app.geom.BoundingBox
import app.geom.FloatPoint

internal object BoundingBoxes {
	/**
	 * Corners run counter-clockwise from the min corner, as labelled.
	 */
	internal fun getCorners(mbr: BoundingBox): List<FloatPoint> {
		val list = listOf(
			FloatPoint(mbr.min.x, mbr.min.y), // SW
			FloatPoint(mbr.max.x, mbr.min.y), // SE
			FloatPoint(mbr.max.x, mbr.max.y), // NE
			FloatPoint(mbr.min.x, mbr.max.y), // NW
		)
		return list
	}
}
