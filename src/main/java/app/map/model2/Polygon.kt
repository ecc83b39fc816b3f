/*
 * Realm-stored polygon shape: vertex and mesh bytes, integer bounds and index chunks, all
 * optional.
 */
package app.map.model2

import app.geo5.IntRangeBounds
import io.realm.RealmList
import io.realm.RealmModel

/**
 * Same fields as BuildingGeometry, without height or vertex chunks.
 */
open class Polygon(
    var vertexBytes: ByteArray? = null,
    var outline: IntRangeBounds? = null,
    var indexChunks: RealmList<IndexChunk>? = null,
    var meshBytes: ByteArray? = null
) : RealmModel
