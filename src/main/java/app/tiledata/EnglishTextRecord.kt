// A plain stand-in for the map renderer's tile store piece: one downloaded EnglishText record row.
package app.tiledata

import io.realm.RealmModel

open class EnglishTextRecord(
    var id: Int = -1,
    var revision: Int = -1,
    var md5: String = "",
    var data: ByteArray? = null
) : RealmModel
