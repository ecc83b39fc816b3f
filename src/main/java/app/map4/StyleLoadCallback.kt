/*
 * Second step of the text-style load: it requests stylePath under attributeId and hands the result
 * to DatabaseCloseWithErrorCallback. If the first style failed, it instead closes and drops the
 * database and reports a fresh error.
 */
package app.map4

import app.download2.ResourceCache
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.http.RequestType

class StyleLoadCallback(private val attributeId: Int, private val store: MapDataManager, private val stylePath: String, callback: ResultForwarder2) : (ErrorDetails?, Map<String, Any>?) -> Unit {
    private val callback: ((ErrorDetails?) -> Unit)? = callback

    override fun invoke(error: ErrorDetails?, data: Map<String, Any>?) {
        if (error != null) {
            store.database!!.close()
            store.database = null
            callback?.invoke(ErrorFactory.error())
            return
        }
        ResourceCache.ensureResource(store, "attribute", attributeId, store.mapId, store.mapUrl, stylePath, RequestType.KNHttpRequestType_Packet, DatabaseCloseWithErrorCallback(store, callback))
    }
}
