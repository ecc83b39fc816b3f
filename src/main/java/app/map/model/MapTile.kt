/*
 * Realm tile with the same six fields as FilterTile, but exposed through PushSource instead of
 * FilterTileModel.
 */
package app.map.model

import app.geo5.IntRangeBounds
import app.model2.Marker
import proxy.PushSource
import io.realm.RealmList
import io.realm.RealmModel

/**
 * Every field has a default, giving Realm the no-argument constructor it needs.
 */
open class MapTile(
    override var index: Int = -1,
    override var revision: Int = -1,
    override var md5: String = "",
    override var mesh: IntRangeBounds? = null,
    override var layers: RealmList<Marker> = RealmList(),
    override var filterLayers: RealmList<Marker> = RealmList()
) : RealmModel, PushSource
