package app.map4

import app.geo5.FileEntry
import io.realm.RealmResults

/**
 * Frozen results can cross threads but never show later writes.
 */
class RealmFreezeQueryFive(
    private val store: RealmMapStore
) {
    // Frozen snapshot of all rows, or null when the store has no open Realm.
    fun freezeTiles(): RealmResults<FileEntry>? =
        store.realm?.where(FileEntry::class.java)?.findAll()?.freeze()
}
