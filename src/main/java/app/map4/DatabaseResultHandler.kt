/*
 * Continues map loading after a database step. On error it closes and clears the owner's database
 * and reports to the optional callback. Otherwise it asks ResourceCache for the poly search style,
 * with a MapStyleLoader2 that carries the same callback.
 */
package app.map4

import android.database.sqlite.SQLiteOpenHelper
import app.download2.ResourceCache
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.http.RequestType

class DatabaseResultHandler(
    private val owner: MapDataManager,
    private val callback: ((ErrorDetails?) -> Unit)?,
) : (ErrorDetails?, Map<*, *>?) -> Unit {
    override fun invoke(error: ErrorDetails?, data: Map<*, *>?) {
        if (error != null) {
            val database: SQLiteOpenHelper = owner.database!!
            database.close()
            owner.database = null
            // The incoming error is not forwarded; the callback receives a new one from
            // ErrorFactory.
            callback?.invoke(ErrorFactory.error())
        } else {
            with(owner) {
                ResourceCache.ensureResource(
                    this,
                    "attribute",
                    10001, mapId, mapUrl, "poly/poly_search.style", RequestType.KNHttpRequestType_Packet,
                    MapStyleLoader2(this, callback)
                )
            }
        }
    }
}
