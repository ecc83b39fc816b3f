package app.model

import app.proxy.AreaTypeDescSource
import io.realm.RealmModel

/**
 * Realm instantiates this through the no-argument constructor, and typeId stays -1 until it is
 * set.
 */
open class AreaTypeDesc(): RealmModel, AreaTypeDescSource {
    override var typeId: Int = -1
    override var description: String = ""

    // The argument is ignored; every property keeps its default.
    constructor(typeId: Int): this()

    constructor(typeId: Int, description: String): this() {
        this.typeId = typeId
        this.description = description
    }
}
