/*
 * Realm record tying a string id and side count to polygon geometry.
 */
package app.map.model2

import io.realm.RealmModel

/**
 * Sides defaults to -1; polygon starts as an empty Polygon, never null.
 */
open class PolygonRecord(
    var id: String = "",
    var sides: Int = -1,
    var polygon: Polygon = Polygon()
) : RealmModel
