/*
 * Adapts a two-argument result callback by forwarding only the error and dropping the result map.
 */
package app.map4

import app.error2.ErrorDetails

class FallbackCallbackInvoker(private val callback: ParkingDataLoadLambda?) : (ErrorDetails?, Map<*, *>?) -> Unit {
    override fun invoke(error: ErrorDetails?, result: Map<*, *>?) {
        callback?.invoke(error)
    }
}
