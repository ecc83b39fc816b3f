/*
 * Realm-stored attribute set for one object: label bytes, tags, timestamp and weight, all
 * optional.
 */
package app.map.model2

import io.realm.RealmList
import io.realm.RealmModel

/**
 * Every parameter has a default, giving the no-argument constructor Realm needs to create
 * instances.
 */
open class Attributes(
    var labelBytes: ByteArray? = null,
    var tags: RealmList<String>? = null,
    var timestamp: Long? = null,
    var weight: Float? = null
) : RealmModel
