/*
 * Gives the optional retry step only the response's error, discarding the result map.
 */
package app.map4

import app.error2.ErrorDetails

class ResponseCallbackInvoker(private val callback: RetryRequest?) : (ErrorDetails?, Map<*, *>?) -> Unit {
    override fun invoke(error: ErrorDetails?, result: Map<*, *>?) {
        callback?.invoke(error)
    }
}
