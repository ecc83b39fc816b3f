package proxy

import app.map.model.FloorEntry
import io.realm.RealmList

/**
 * The fields of the Realm model app.map.model.FloorInfo, as Realm's generated proxy reads and writes them.
 */
interface FloorInfoModel {
    var index: Int
    var revision: Int
    var md5: String
    var floorMeshInfos: RealmList<FloorEntry>
}
