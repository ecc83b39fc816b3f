/*
 * Realm record tying a string id and floor count to building geometry.
 */
package app.map.model2

import io.realm.RealmModel

/**
 * Floors defaults to -1; geometry starts as an empty BuildingGeometry, never null.
 */
open class BuildingRecord(
    var id: String = "",
    var floors: Int = -1,
    var building: BuildingGeometry = BuildingGeometry()
) : RealmModel
