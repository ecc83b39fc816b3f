/*
 * Realm record pairing an index with one LayerGroup, listed in FloorInfo.floorMeshInfos.
 */
package app.map.model

import proxy.FloorEntryModel
import io.realm.RealmModel

open class FloorEntry(override var index: Int = -1,
                       override var floorMesh: LayerGroup = LayerGroup()
) : RealmModel, FloorEntryModel
