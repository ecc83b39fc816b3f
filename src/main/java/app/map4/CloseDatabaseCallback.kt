/*
 * Decides the next step after an earlier step on a MapDataManager. On an error it closes and drops
 * the database helper and forwards the error. If the version is below 10 or the loader is not
 * ready, it closes the database with a follow-up callback. Otherwise it fetches the parking-lot
 * metadata and passes the result to a store action that holds the same completion callback.
 */
package app.map4

import app.download2.ResourceCache
import app.error2.ErrorDetails
import app.http.RequestType

class CloseDatabaseCallback(private val loader: MapDataManager, private val onComplete: ((ErrorDetails?) -> Unit)?) : (ErrorDetails?) -> Unit {
    override fun invoke(errorDetails: ErrorDetails?) {
        if (errorDetails != null) {
            loader.dbHelper?.close()
            // Setting the field to null after closing means the loader no longer holds the closed
            // helper.
            loader.dbHelper = null
            onComplete?.invoke(errorDetails)
        } else if (loader.version < 10 || !loader.ready) {
            loader.closeDatabase(DatabaseCloseCallback(loader, onComplete))
        } else {
            val metadata = loader
            val storeAction = CloseStoreAction(metadata, onComplete)
            // The request uses category "attribute" and file code 3000, with the loader's version
            // as the read code and its parking-lot URL as the type code.
            ResourceCache.fetchResourceVia(
                metadata = loader,
                fileCategory = "attribute",
                fileCode = 3000,
                readCode = loader.version,
                typeCode = loader.parkingLotUrl,
                identifier = "parkinglot.metadata",
                requestType = RequestType.KNHttpRequestType_Packet,
                callback = ResultCallbackLambda(storeAction)
            )
        }
    }
}
