package app.proxy

/**
 * The stored fields of the Realm model app.model.LevelInfo.
 */
interface LevelInfoSource {
    var levelId: Int
    var xOffset: Int
    var yOffset: Int
    var width: Int
    var height: Int
    var index: Int
    var scaleX: Float
    var scaleY: Float
}
