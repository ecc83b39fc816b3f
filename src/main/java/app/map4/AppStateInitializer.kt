/*
 * Ignores its error argument and installs one new CacheManager as both tile store and active
 * store.
 */
package app.map4

import app.error2.ErrorDetails
import app.store2.CacheManager

object AppStateInitializer : (ErrorDetails?) -> Unit {
    override fun invoke(p1: ErrorDetails?) {
        val store = CacheManager()
        MapRepository.instance.tileStore = store
        MapRepository.instance.activeStore = store
    }
}
