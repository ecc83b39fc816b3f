/*
 * Realm-stored chunk of index bytes tagged by position; index defaults to -1 and bytes start
 * empty.
 */
package app.map.model2

import io.realm.RealmModel

open class IndexChunk(
    var index: Int = -1,
    var idxArr: ByteArray = byteArrayOf()
) : RealmModel
