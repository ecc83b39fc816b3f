/*
 * Realm-persisted tile with index, revision, md5 string, optional mesh bounds and two Marker
 * lists.
 */
package app.map.model

import app.geo5.IntRangeBounds
import app.model2.Marker
import proxy.FilterTileModel
import io.realm.RealmList
import io.realm.RealmModel

/**
 * It is open and every parameter has a default, so Realm can subclass it and construct it without
 * arguments.
 */
open class FilterTile(
    override var index: Int = -1,
    override var revision: Int = -1,
    override var md5: String = "",
    override var mesh: IntRangeBounds? = null,
    override var layers: RealmList<Marker> = RealmList(),
    override var filterLayers: RealmList<Marker> = RealmList()
) : RealmModel, FilterTileModel
