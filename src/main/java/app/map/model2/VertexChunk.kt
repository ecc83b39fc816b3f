/*
 * Realm-stored chunk of vertex byte arrays tagged by position; index defaults to 0 and the list
 * starts empty.
 */
package app.map.model2

import io.realm.RealmList
import io.realm.RealmModel

open class VertexChunk(
    var index: Int = 0,
    var vtxArr: RealmList<ByteArray> = RealmList()
) : RealmModel
