/*
 * Base for loaders that suspend while loading, given an Application and an optional callback.
 */
package app.map4

import android.app.Application

abstract class StoreInitializer(
) {

    abstract suspend fun load(application: Application, callback: MapLoadCallback?): Any?

}
