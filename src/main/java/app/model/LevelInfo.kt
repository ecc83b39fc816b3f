/*
 * Realm model for one level: an id, x and y offsets, a width, a height, an index and x and y
 * scales. Every Int field starts at -1 and both scales start at 0f.
 */
package app.model

import app.proxy.LevelInfoSource
import io.realm.RealmModel

open class LevelInfo() : RealmModel, LevelInfoSource {
    override var levelId: Int = -1
    override var xOffset: Int = -1
    override var yOffset: Int = -1
    override var width: Int = -1
    override var height: Int = -1
    override var index: Int = -1
    override var scaleX: Float = 0f
    override var scaleY: Float = 0f

    // The argument is ignored; every property keeps its default.
    constructor(levelId: Int) : this()

    /**
     * The six Int parameters are positional, so swapping xOffset with yOffset or width with height
     * still compiles; this() runs first and then all eight fields are overwritten.
     */
    constructor(
        levelId: Int,
        xOffset: Int,
        yOffset: Int,
        width: Int,
        height: Int,
        index: Int,
        scaleX: Float,
        scaleY: Float
    ) : this() {
        this.levelId = levelId
        this.xOffset = xOffset
        this.yOffset = yOffset
        this.width = width
        this.height = height
        this.index = index
        this.scaleX = scaleX
        this.scaleY = scaleY
    }
}
