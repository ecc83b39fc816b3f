/*
 * Bridges a byte-array-and-error callback to a PoiSearchPage listener, hopping to the main looper
 * before invoking it. A present error is delivered alone. Otherwise the bytes are parsed into JSON
 * and wrapped in a PoiSearchPage. A null payload reaches the listener as a null page with no
 * error.
 */
package callbacks

import android.os.Handler
import android.os.Looper
import app.error2.ErrorDetails
import app.json.parseJsonObject
import app.poi2.PoiSearchPage
import org.json.JSONObject

internal class PaymentResponseCallback(
    private val callback: ((ErrorDetails?, PoiSearchPage?) -> Unit)?
) : (ByteArray?, ErrorDetails?) -> Unit {
    /**
     * The callback receives bytes first and the error second, and it forwards them error-first.
     */
    override fun invoke(p1: ByteArray?, p2: ErrorDetails?) {
        dispatchResult(p2, p1)
    }
    private fun dispatchResult(errorDetails: ErrorDetails?, data: ByteArray?) {
        // The error branch wins even when bytes are also present.
        if (errorDetails != null) {
            Handler(Looper.getMainLooper())
                .post { postError(callback, errorDetails) }
        } else {
            // This runs off the main thread if the caller is. Only the delivery is posted, not the
            // parsing.
            val idata: JSONObject? = data?.parseJsonObject()
            val payment = idata?.let { PoiSearchPage(it) }
            Handler(Looper.getMainLooper())
                .post { postPayment(callback, payment) }
        }
    }

    /**
     * The static helpers invoke the optional listener. When it is null, the posted runnable has no
     * effect.
     */
    companion object {
        private fun postError(
            callback: ((ErrorDetails?, PoiSearchPage?) -> Unit)?,
            errorDetails: ErrorDetails?
        ) {
            callback?.invoke(errorDetails, null)
        }

        private fun postPayment(
            callback: ((ErrorDetails?, PoiSearchPage?) -> Unit)?,
            payment: PoiSearchPage?
        ) {
            callback?.invoke(null, payment)
        }
    }
}
