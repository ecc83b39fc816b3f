package app.proxy

import app.geo5.IndexedRange
import app.model.AreaTypeDesc
import app.model.ParkingLotInfo
import io.realm.RealmList

/**
 * The stored fields of the Realm model app.model.ParkingMap.
 */
interface ParkingMapSource {
    var code: Int
    var revision: Int
    var md5: String
    var parkingLotInfos: RealmList<ParkingLotInfo>
    var logicalLevels: RealmList<IndexedRange>
    var capacity: Int
    var areaTypeDescs: RealmList<AreaTypeDesc>
}
