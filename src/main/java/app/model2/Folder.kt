package app.model2

import io.realm.RealmList
import io.realm.RealmModel
import app.map.model2.Attributes

open class Folder : RealmModel {

    var position: Int = 0
    var label: RealmList<Attributes>? = null

    /**
     * Chains to the Int constructor, so a new Folder starts at position -1 with no label.
     */
    constructor() : this(0)

    @Suppress("WeakerAccess")
    constructor(position: Int,
                label: RealmList<Attributes>?) {

        this.position = position
        this.label = label
    }

    // Fills every field with its default value; the argument is ignored.
    constructor(position: Int) : this(-1, null)
}
