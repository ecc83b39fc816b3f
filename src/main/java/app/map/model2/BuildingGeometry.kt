/*
 * Realm-stored building shape: vertex and mesh bytes, integer bounds, index chunks, a height and
 * two vertex chunks.
 */
package app.map.model2

import app.geo5.IntRangeBounds
import io.realm.RealmList
import io.realm.RealmModel

/**
 * Height defaults to 0; every other field starts null.
 */
open class BuildingGeometry(
    var vertexBytes: ByteArray? = null,
    var outline: IntRangeBounds? = null,
    var indexChunks: RealmList<IndexChunk>? = null,
    var meshBytes: ByteArray? = null,
    var height: Int = 0,
    var primaryChunk: VertexChunk? = null,
    var secondaryChunk: VertexChunk? = null
) : RealmModel
