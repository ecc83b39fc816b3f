package app.geo.mapping

import app.geo.NPCoordKatec
import app.geo.NPMbr
import app.geom.BoundingBox

/** The engine's bounding box as a KATEC MBR, corner for corner. */
fun BoundingBox.toNPMBR(): NPMbr = NPMbr(
    NPCoordKatec(min.x.toFloat(), min.y.toFloat()),
    NPCoordKatec(max.x.toFloat(), max.y.toFloat())
)
