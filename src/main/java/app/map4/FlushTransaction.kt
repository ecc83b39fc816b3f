/*
 * Writes one entry into a store's realm and batches the writes into transactions. Any shared cache
 * realm is closed first. A transaction is then opened if none is active, the entry is inserted and
 * the write counter advances. On any failure the store is marked failed and its realm is dropped.
 */
package app.map4

import java.io.Serializable

internal class FlushTransaction(
    private val holder: RealmMapStore,
    private val name: String,
    private val index: Int,
    private val values: Map<String, Serializable>,
) {
    fun run() {
        if (RealmMapCache.realm != null) {
            RealmMapCache.realm?.close()
            RealmMapCache.realm = null
        }
        // With no realm, nothing is written and the counter stays unchanged.
        val currentRealm = holder.realm ?: return
        try {
            val realm2 = currentRealm
            if (!realm2.isInTransaction) {
                holder.realm?.beginTransaction()
            }
            RealmMapStore.insertEntry(holder, name, index, values)
            holder.writeCount++
            // Commit and reopen the realm every 300 writes
            if (holder.writeCount >= 300) {
                holder.realm?.commitTransaction()
                val realmPath = holder.mapFileName
                if (realmPath != null) {
                    holder.realm?.close()
                    holder.realm = null
                    holder.realm = RealmMapCache.openRealm(realmPath)
                }
                holder.writeCount = 0
            }
        } catch (ignored: Throwable) {
            holder.writeFailed = true
            try {
                val failedRealm = holder.realm
                if (failedRealm != null) {
                    // Clearing the reference first makes later flushes return early instead of
                    // reusing this realm.
                    holder.realm = null
                    holder.writeCount = 0
                    val currentFailedRealm = failedRealm
                    if (currentFailedRealm.isInTransaction) {
                        currentFailedRealm.cancelTransaction()
                        currentFailedRealm.close()
                    }
                }
            } catch (inner: Throwable) {
            }
        }
    }
}
