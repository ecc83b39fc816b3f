/*
 * Handles the result of an earlier loading step. On error, it closes and clears the manager's SQL
 * helper and passes the same error on. Otherwise, it requests the parking-lot style through
 * ResourceCache and wraps ParkingDataLoadLambda in FallbackCallbackInvoker, so the caller's
 * callback is carried to the next step.
 */
package app.map4

import app.download2.ResourceCache
import app.error2.ErrorDetails
import app.http.RequestType

class DatabaseCloseCallback2(
    private val dbHelper: MapDataManager,
    private val callback: ((ErrorDetails?) -> Unit)?,
) : Function1<ErrorDetails?, Unit> {

    override fun invoke(error: ErrorDetails?) {
        if (error != null) {
            val db = dbHelper.sqlHelper
            db?.close()
            dbHelper.sqlHelper = null
            callback?.invoke(error)
        } else {

            ResourceCache.ensureResource(
                dbHelper,
                "attribute",
                12000,
                dbHelper.parkingLotVersion,
                dbHelper.parkingLotUrl,
                "parkinglot.style",
                RequestType.KNHttpRequestType_Packet,
                FallbackCallbackInvoker(
                    ParkingDataLoadLambda(
                        dbHelper,
                        callback
                    )
                )
            )
        }
    }
}
