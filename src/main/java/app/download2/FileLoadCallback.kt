/*
 * Adapts a (bytes, error) result to a ResourceCallback that takes (error, bytes), swapping the
 * argument order.
 */
package app.download2

import app.error2.ErrorDetails
import app.error2.ErrorFactory

internal class FileLoadCallback(
    private val callback: ResourceCallback?
) : (ByteArray?, ErrorDetails?) -> Unit {

    override fun invoke(bytes: ByteArray?, error: ErrorDetails?) {

        // Any error is replaced by a generic C200 error, and the bytes are dropped.
        if (error != null) {

            callback?.invoke(

                ErrorFactory.errorWithCode(
                    "C200",
                    "File not Found"
                ),

                null
            )

            return
        }

        callback?.invoke(null, bytes)
    }
}
