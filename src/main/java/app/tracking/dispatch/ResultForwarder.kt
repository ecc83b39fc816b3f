/*
 * Adapts a bytes-and-error callback to a four-argument ResultCallback.
 */
package app.tracking.dispatch

import app.error2.ErrorDetails
import app.geo2.ResultCallback

class ResultForwarder(val callback: ResultCallback): ((ByteArray?, ErrorDetails?) -> Unit) {
    override fun invoke(data: ByteArray?, error: ErrorDetails?) {
        if (error != null) {
            callback.invoke(error, null, null, null)
        } else {
            // Only the last argument carries the raw data.
            callback.invoke(null, null, null, data)
        }
    }
}
