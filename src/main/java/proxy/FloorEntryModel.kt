package proxy

import app.map.model.LayerGroup

/**
 * The fields of the Realm model app.map.model.FloorEntry, as Realm's generated proxy reads and writes them.
 */
interface FloorEntryModel {
    var index: Int
    var floorMesh: LayerGroup
}
