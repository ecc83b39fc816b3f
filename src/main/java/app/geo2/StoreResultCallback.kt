/*
 * Turns a byte-array result into a map result. On success it writes the key, version, data and md5
 * as a batch to the repository's errorListener under the request's table and mesh key, then passes
 * the same map to resultCallback. On error it forwards only the error.
 */
package app.geo2

import app.error2.ErrorDetails
import app.map4.MapRepository
import app.mesh.WorkDataByUpdate
import java.io.Serializable

class StoreResultCallback(
    private val resultCallback: ((ErrorDetails?, Map<String, Serializable?>?) -> Unit)?,
    private val request: WorkDataByUpdate,
    private val md5: String,
) : (ErrorDetails?, ByteArray?) -> Unit {
    override fun invoke(error: ErrorDetails?, data: ByteArray?) {
        if (error == null) {
            // The batch write comes before the callback and is skipped when errorListener is null.
            MapRepository.errorListener?.writeBatch(
                request.tableName, request.meshKey, mapOf(
                    "key" to request.meshKey, "version" to request.version, "data" to data, "md5" to md5
                )
            )
            resultCallback?.invoke(
                null, mapOf(
                    "key" to request.meshKey, "version" to request.version, "data" to data, "md5" to md5
                )
            )
        } else resultCallback?.invoke(error, null)
    }
}
