package app.map4

import app.map.model.MapTile
import io.realm.RealmResults

/**
 * Frozen results can cross threads but never reflect later writes.
 */
class RealmFreezeQueryThree(
    private val store: RealmMapStore
) {
    // Frozen snapshot of all rows, or null when the store has no open Realm.
    fun freezeTiles(): RealmResults<MapTile>? =
        store.realm?.where(MapTile::class.java)?.findAll()?.freeze()
}
