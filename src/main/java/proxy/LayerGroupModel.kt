package proxy

import app.geo5.IntRangeBounds
import app.model2.Project
import app.model2.Timeline
import io.realm.RealmList

/**
 * The fields of the Realm model app.map.model.LayerGroup, as Realm's generated proxy reads and writes them.
 */
interface LayerGroupModel {
    var index: Int
    var revision: Int
    var geometryLayers: RealmList<Project>
    var overlayTextLayers: RealmList<Timeline>
    var noneOverTextLayers: RealmList<Timeline>
    var mesh: IntRangeBounds?
}
