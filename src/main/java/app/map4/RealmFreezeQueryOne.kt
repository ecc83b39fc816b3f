package app.map4

import app.map.model.Tile
import io.realm.RealmResults

/**
 * Frozen results can cross threads but never show later writes.
 */
class RealmFreezeQueryOne(
    private val store: RealmMapStore
) {
    // Frozen snapshot of all rows, or null when the store has no open Realm.
    fun freezeTiles(): RealmResults<Tile>? =
        store.realm?.where(Tile::class.java)?.findAll()?.freeze()
}
