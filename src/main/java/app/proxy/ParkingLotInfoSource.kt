package app.proxy

import app.geo5.FloatRange
import app.model.FloorInfo
import io.realm.RealmList

/**
 * The stored fields of the Realm model app.model.ParkingLotInfo.
 */
interface ParkingLotInfoSource {
    var index: Int
    var name: String
    var floorInfos: RealmList<FloorInfo>
    var boundaryPoints: RealmList<FloatRange>
}
