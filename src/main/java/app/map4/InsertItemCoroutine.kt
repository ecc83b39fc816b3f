/*
 * Writes one MapRecord to the cached realm in a transaction, inserting or overwriting it.
 */
package app.map4

import app.model.MapRecord
import io.realm.Realm

class InsertItemCoroutine(private val record: MapRecord) {
    fun execute() {
        RealmMapCache.realm?.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                insertItem(record, realm)
            }
        })
    }

    companion object {
        /**
         * Caller must already hold a write transaction on realm, as execute provides.
         */
        fun insertItem(record: MapRecord, realm: Realm) {
            realm.insertOrUpdate(record)
        }
    }
}
