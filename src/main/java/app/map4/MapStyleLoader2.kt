/*
 * Continues a map load after an earlier resource step. On success it resolves the map directory
 * and, holding the store's lock, requests the default text style; StyleLoadCallback then fetches
 * the search style. Every failure closes and drops the database and reports a fresh
 * ErrorFactory.error().
 */
package app.map4

import app.download2.ResourceCache
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.http.RequestType
import app.car3.KNGetMapDir
import app.car3.LanguageType

class MapStyleLoader2(private val store: MapDataManager, private val callback: ((ErrorDetails?) -> Unit)?) : (ErrorDetails?, Map<String, Any>?) -> Unit {
    override fun invoke(error: ErrorDetails?, data: Map<String, Any>?) {
        if (error != null) {
            // The database must still be open here, because the !! throws if an earlier step
            // already cleared it.
            store.database!!.close()
            store.database = null
            callback?.invoke(ErrorFactory.error())
            return
        }
        val errorCallback = ResultForwarder2(callback)
        store.mapDir = KNGetMapDir()
        // Needs a non-empty map directory and a non-empty mapUrl; a null mapUrl throws at the !!
        // rather than taking the error path.
        if (!store.mapDir.isNullOrEmpty() && store.mapUrl!!.isNotEmpty()) {
            synchronized(store) {
                val textLarge: String
                val textNormal: String
                // Korean loads record 11001 from text/ko/text_default.style and then record 11003
                // from text/ko/text_search.style. Every other language uses the en paths with
                // records 11002 and 11004.
                if (LanguageType.KNLanguageType_KOREAN == store.langType) {
                    textNormal = "text/ko/text_default.style"
                    textLarge = "text/ko/text_search.style"
                    ResourceCache.ensureResource(store, "attribute", 11001, store.mapId, store.mapUrl, textNormal, RequestType.KNHttpRequestType_Packet, StyleLoadCallback(11003, store, textLarge, errorCallback))
                } else {
                    textNormal = "text/en/text_default.style"
                    textLarge = "text/en/text_search.style"
                    ResourceCache.ensureResource(store, "attribute", 11002, store.mapId, store.mapUrl, textNormal, RequestType.KNHttpRequestType_Packet, StyleLoadCallback(11004, store, textLarge, errorCallback))
                }

            }
            return
        }
        // On this path the database is closed and dropped, and the error goes through the same
        // ResultForwarder2 used on success.
        store.database?.close()
        store.database = null
        errorCallback.invoke(ErrorFactory.error())
    }
}
