/*
 * Closes and clears the owner's realm and the shared RealmMapCache realm, skipping either one if
 * it is null.
 */
package app.map4

class RealmCloser(private val owner: RealmMapStore) {
        fun close() {
            owner.realm?.close()
            owner.realm = null
            RealmMapCache.realm?.close()
            RealmMapCache.realm = null
        }
    }
