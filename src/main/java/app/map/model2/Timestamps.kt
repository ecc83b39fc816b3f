/*
 * Realm-stored created and updated times plus optional payload bytes; both times default to -1.
 */
package app.map.model2

import io.realm.RealmModel

open class Timestamps(
    var createdAt: Long = -1,
    var updatedAt: Long = -1,
    var payload: ByteArray? = null
) : RealmModel
