package app.proxy

/**
 * The stored fields of the Realm model app.model.FloorInfo.
 */
interface FloorInfoSource {
    var level: Int
    var scale: Float
    var name: String
}
