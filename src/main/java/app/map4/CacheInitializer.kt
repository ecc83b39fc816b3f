/*
 * Ignores its error argument and gives the shared repository a fresh CacheManager.
 */
package app.map4

import app.error2.ErrorDetails
import app.store2.CacheManager

object CacheInitializer : (ErrorDetails) -> Unit {

    override fun invoke(
        p1: ErrorDetails
    ) {

        val db =
            MapRepository.instance

        val store =
            CacheManager()

        // Both fields get the same instance.
        db.tileStore =
            store

        db.activeStore =
            store
    }
}
