/*
 * Point-shaped safety item; its constructor reads nothing from the reader.
 */
package app.route.restriction

import app.download2.ByteReader
import app.geom.IndexedIntPoint

open class PointItem(kind: Int, aPos: IndexedIntPoint, aBr: ByteReader) : SafetyBase(kind, aPos) {
}
