/*
 * Replaces the cached realm with a newly opened one, closing the old first.
 */
package app.map4

suspend fun reopenRealm() {
    RealmMapCache.realm?.close()
    RealmMapCache.realm = RealmMapCache.openRealm("map.realm")
}
