/*
 * On error, closes and clears the holder's database and reports the error; on success, requests
 * the attribute text resource, then continues through a retry step.
 */
package app.map4

import app.download2.ResourceCache
import app.error2.ErrorDetails
import app.http.RequestType

class DatabaseResetHandler(
    private val dbHolder: MapDataManager,
    private val callback: ((ErrorDetails?) -> Unit)?
) : (ErrorDetails?) -> Unit {
    override fun invoke(error: ErrorDetails?) {
        if (error != null) {
            dbHolder.database?.close()
            dbHolder.database = null
            callback?.invoke(error)
        } else {
            // On this path the callback is not called directly; it reaches the caller only through
            // the retry step.
            val retry = RetryRequest(dbHolder, callback)
            // ResponseCallbackInvoker hands the retry step only the request's error, dropping the
            // result map.
            ResourceCache.ensureResource(
                dbHolder,
                "attribute",
                1000,
                dbHolder.mapId,
                dbHolder.mapUrl,
                "text/text.info",
                RequestType.KNHttpRequestType_Packet,
                ResponseCallbackInvoker(retry)
            )
        }
    }
}
