/*
 * Adapts a response handler to an error-only callback; it drops the response bytes and does
 * nothing when callback is null.
 */
package app.payment4

import app.error2.ErrorDetails

class ResponseCallback(private val callback:((ErrorDetails?)->Unit)?) : (ByteArray?, ErrorDetails?)->Unit {
    override fun invoke(data: ByteArray?, error: ErrorDetails?) {
        callback?.invoke(error)
    }

}
