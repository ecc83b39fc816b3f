package proxy

import app.geo5.IntRangeBounds
import app.map.model2.Timestamps
import io.realm.RealmList

/**
 * The fields of the Realm model app.map.model.TrafficTile, as Realm's generated proxy reads and writes them.
 */
interface TrafficTileModel {
    var index: Int
    var revision: Int
    var md5: String
    var mesh: IntRangeBounds?
    var trafficObjects: RealmList<Timestamps>
    var bytes: ByteArray?
}
