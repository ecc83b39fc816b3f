/*
 * Realm-stored record pairing a position with an optional Attributes list and a visibility flag.
 */
package app.model2

import io.realm.RealmList
import io.realm.RealmModel
import app.map.model2.Attributes

open class Marker : RealmModel {

    var position: Int = 0
    var label: RealmList<Attributes>? = null
    var visible: Boolean = false

    /**
     * Through the Int constructor this yields position -1, not the initializer's 0, with label
     * null and visible false.
     */
    constructor() : this(0)

    @Suppress("WeakerAccess")
    constructor(position: Int,
                label: RealmList<Attributes>?,
                visible: Boolean) {

        this.position = position
        this.label = label
        this.visible = visible
    }

    // Fills every field with its default value; the argument is ignored.
    constructor(position: Int) : this(-1, null, false)
}
