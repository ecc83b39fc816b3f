/*
 * Wraps a completion callback. If an error arrives, it closes and clears the manager's database
 * helper and passes the error on. Otherwise it asks ResourceCache for the "ctlmap.info" attribute
 * resource, chaining through MapResultForwarder and CloseDatabaseCallback.
 */
package app.map4

import app.error2.ErrorDetails
import app.download2.ResourceCache
import app.http.RequestType

class DatabaseCloser(
    private val manager: MapDataManager,
    private val originalCallback: ((ErrorDetails?) -> Unit)?
) : (ErrorDetails?) -> Unit {
    override fun invoke(error: ErrorDetails?) {
        if (error != null) {
            manager.dbHelper?.close()
            // The helper is set to null after closing, so later code cannot use a closed helper.
            manager.dbHelper = null
            originalCallback?.invoke(error)
        } else {
            ResourceCache.ensureResource(
                manager, "attribute", 2000, manager.mapVersion,
                manager.ctlMapUrl, "ctlmap.info", RequestType.KNHttpRequestType_Packet,
                MapResultForwarder(CloseDatabaseCallback(manager, originalCallback))
            )
        }
    }
}
