package app.map4

import app.map.model.TrafficTile
import io.realm.RealmResults

/**
 * Frozen results are readable on any thread but miss later writes.
 */
class RealmFreezeQueryFour(
    private val store: RealmMapStore
) {
    // Frozen snapshot of all rows, or null when the store has no open Realm.
    fun freezeTiles(): RealmResults<TrafficTile>? =
        store.realm?.where(TrafficTile::class.java)?.findAll()?.freeze()
}
