/*
 * Point item that reads one extra short as flags; size() returns 5, where PolygonItem returns 3.
 */
package app.route.restriction

import app.download2.ByteReader
import app.geom.IndexedIntPoint

class TypedPointItem(kind: Int, aPos: IndexedIntPoint, aBr: ByteReader) : PointItem(kind, aPos, aBr) {
    val flags = aBr.readShort().toInt()

    override fun size(): Int {
        return 5
    }
}
