/*
 * Requests a geometry resource through the map data manager, using its parking lot version and
 * URL. The response is reduced to a byte array for the caller's callback.
 */
package app.map4

import app.error2.ErrorDetails
import app.http.RequestType

internal class FetchGeometry(
    private val client: MapDataManager,
    private val index: Int,
    private val resourceName: String,
    private val callback: (ByteArray?) -> Unit,
) {
    suspend fun fetch() {
        client.fetchResource(
            "geometry",
            index,
            client.parkingLotVersion,
            client.parkingLotUrl,
            resourceName,
            RequestType.KNHttpRequestType_Resource,
            null,
            GeometryCallbackAdapter(callback),
        )
    }

    /**
     * Adapts the manager's two-argument result callback to the single byte-array callback.
     */
    private class GeometryCallbackAdapter (
        private val callback: (ByteArray?) -> Unit,
    ) : (ErrorDetails?, Map<String, Any>?) -> Unit {
        override fun invoke(error: ErrorDetails?, responseMap: Map<String, Any>?) {
            // The payload is only read when the request reported no error
            val data = if (error == null) {
                // On success the response map must be non-null, or this line throws; a data value
                // that is not a byte array yields null.
                responseMap!!["data"] as? ByteArray
            } else {
                null
            }
            callback(data)
        }
    }
}
