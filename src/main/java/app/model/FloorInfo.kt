package app.model

import app.proxy.FloorInfoSource
import io.realm.RealmModel

/**
 * The defaults let Realm create this with no arguments. Level stays -1 until it is assigned.
 */
open class FloorInfo() : RealmModel, FloorInfoSource {
    override var level: Int = -1
    override var scale: Float = 0f
    override var name: String = ""

    // The argument is ignored; every property keeps its default.
    constructor(level: Int) : this()

    constructor(level: Int, scale: Float, name: String) : this() {
        this.level = level
        this.scale = scale
        this.name = name
    }
}
