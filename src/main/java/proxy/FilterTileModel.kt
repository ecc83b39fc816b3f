package proxy

import app.geo5.IntRangeBounds
import app.model2.Marker
import io.realm.RealmList

/**
 * The fields of the Realm model app.map.model.FilterTile, as Realm's generated proxy reads and writes them.
 */
interface FilterTileModel {
    var index: Int
    var revision: Int
    var md5: String
    var mesh: IntRangeBounds?
    var layers: RealmList<Marker>
    var filterLayers: RealmList<Marker>
}
