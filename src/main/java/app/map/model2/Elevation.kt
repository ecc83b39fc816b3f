/*
 * Realm-stored height value with optional raw data bytes; height defaults to 0.
 */
package app.map.model2

import io.realm.RealmModel

open class Elevation(
    var height: Float = 0f,
    var data: ByteArray? = null
) : RealmModel
