/*
 * Adapts a raw bytes-plus-error callback into a typed SearchResult2 callback that always runs on
 * the main thread. An error is forwarded on its own. Otherwise the bytes are parsed as JSON and
 * wrapped. The work is posted to the main looper even when the target callback is null.
 */
package callbacks

import android.os.Handler
import android.os.Looper
import app.error2.ErrorDetails
import app.json.parseJsonObject
import app.poi2.SearchResult2
import org.json.JSONObject

internal class CouponResponseCallback(
    private val callback: ((ErrorDetails?, SearchResult2?) -> Unit)?
) : (ByteArray?, ErrorDetails?) -> Unit {
    /**
     * The bytes come first and the error second, so the order is swapped when the arguments are
     * forwarded.
     */
    override fun invoke(p1: ByteArray?, p2: ErrorDetails?) {
        dispatchResult(p2, p1)
    }
    private fun dispatchResult(errorDetails: ErrorDetails?, data: ByteArray?) {
        // An error takes precedence, and any bytes sent with it are dropped.
        if (errorDetails != null) {
            Handler(Looper.getMainLooper())
                .post { postError(callback, errorDetails) }
        } else {
            // Parsing runs on the caller's thread before the post. Null bytes yield a null result,
            // which is still delivered as a success with no error.
            val idata: JSONObject? = data?.parseJsonObject()
            val payment = idata?.let { SearchResult2(it) }
            Handler(Looper.getMainLooper())
                .post { postCoupon(callback, payment) }
        }
    }

    /**
     * The helpers take the callback as an argument, so the posted lambdas only call a static
     * function with captured values.
     */
    companion object {
        private fun postError(
            callback: ((ErrorDetails?, SearchResult2?) -> Unit)?,
            errorDetails: ErrorDetails?
        ) {
            callback?.invoke(errorDetails, null)
        }

        private fun postCoupon(
            callback: ((ErrorDetails?, SearchResult2?) -> Unit)?,
            payment: SearchResult2?
        ) {
            callback?.invoke(null, payment)
        }
    }
}
