/*
 * Realm record held by FloorEntry.floorMesh, carrying Project geometry layers, overlay and
 * non-overlay Timeline text layers, and optional mesh bounds.
 */
package app.map.model

import app.geo5.IntRangeBounds
import app.model2.Project
import app.model2.Timeline
import proxy.LayerGroupModel
import io.realm.RealmList
import io.realm.RealmModel

/**
 * Lists default to empty RealmLists and mesh to null, so a bare LayerGroup() is valid.
 */
open class LayerGroup(
    override var index: Int = -1,
    override var revision: Int = -1,
    override var geometryLayers: RealmList<Project> = RealmList(),
    override var overlayTextLayers: RealmList<Timeline> = RealmList(),
    override var noneOverTextLayers: RealmList<Timeline> = RealmList(),
    override var mesh: IntRangeBounds? = null
) : RealmModel, LayerGroupModel
