// A plain stand-in for the map renderer's tile store piece: one downloaded Geometry record row.
package app.tiledata

import io.realm.RealmModel

open class GeometryRecord(
    var id: Int = -1,
    var revision: Int = -1,
    var md5: String = "",
    var data: ByteArray? = null
) : RealmModel
