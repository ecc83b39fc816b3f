/*
 * Turns a byte-array result into a cached map result. An error is passed on with null data, while
 * bytes are wrapped in a map with this key, version 0 and a null md5.
 */
package app.download2

import app.error2.ErrorDetails
import java.io.Serializable

class ResourceCallback(
    private val callback: ((ErrorDetails?, Map<String, Serializable?>?) -> Unit)?,
    private val key: Int,
    private val store: ResourceCache
) : (ErrorDetails?, ByteArray?) -> Unit {
    private val resourceType = "resource"

    override fun invoke(error: ErrorDetails?, arg: ByteArray?) {
        if (error != null) {
            callback?.invoke(error, null)
        } else {
            val data = mapOf<String, Serializable?>(
                "key" to key,
                "version" to 0,
                "data" to arg,
                "md5" to null
            )
            // The data is saved before the callback is told, so it is cached even when callback is
            // null.
            store.saveCachedData(resourceType, key, data)
            callback?.invoke(null, data)
        }
    }
}
