package app.map4

import app.map.model.FilterTile
import io.realm.RealmResults

/**
 * Frozen results are readable on any thread but ignore later writes.
 */
class RealmFreezeQueryTwo(
    private val store: RealmMapStore
) {
    // Frozen snapshot of all rows, or null when the store has no open Realm.
    fun freezeTiles(): RealmResults<FilterTile>? =
        store.realm?.where(FilterTile::class.java)?.findAll()?.freeze()
}
