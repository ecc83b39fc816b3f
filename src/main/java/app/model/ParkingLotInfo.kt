/*
 * Realm model for one parking lot: an index, a name, its FloorInfo entries and FloatRange boundary
 * points. These start at -1, empty text and empty lists.
 */
package app.model

import app.geo5.FloatRange
import app.proxy.ParkingLotInfoSource
import io.realm.RealmList
import io.realm.RealmModel

open class ParkingLotInfo() : RealmModel, ParkingLotInfoSource {
    override var index: Int = -1
    override var name: String = ""
    override var floorInfos: RealmList<FloorInfo> = RealmList()
    override var boundaryPoints: RealmList<FloatRange> = RealmList()

    // The argument is ignored; every property keeps its default.
    constructor(index: Int) : this()

    /**
     * Both lists are assigned as passed, which replaces the empty defaults.
     */
    constructor(index: Int, name: String, floorInfos: RealmList<FloorInfo>, boundaryPoints: RealmList<FloatRange>) : this() {
        this.index = index
        this.name = name
        this.floorInfos = floorInfos
        this.boundaryPoints = boundaryPoints
    }
}
