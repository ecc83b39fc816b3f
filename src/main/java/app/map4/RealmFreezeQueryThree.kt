package app.map4

import app.map.model.AlroLinRealmModels
import io.realm.RealmResults

/**
 * Frozen results can cross threads but never reflect later writes.
 */
class RealmFreezeQueryThree(
    private val store: RealmMapStore
) {
    // Frozen snapshot of all rows, or null when the store has no open Realm.
    fun freezeTiles(): RealmResults<AlroLinRealmModels.MapTile>? =
        store.realm?.where(AlroLinRealmModels.MapTile::class.java)?.findAll()?.freeze()
}
