/*
 * Writes one MapInfo to the cached realm in a transaction, inserting or overwriting it.
 */
package app.map4

import app.model.MapInfo
import io.realm.Realm

class InsertEntryCoroutine(private val info: MapInfo) {
    fun execute() {
        // When the cached realm is null, nothing is written.
        RealmMapCache.realm?.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                insertEntry(info, realm)
            }
        })
    }

    companion object {
        fun insertEntry(info: MapInfo, realm: Realm) {
            realm.insertOrUpdate(info)
        }
    }
}
