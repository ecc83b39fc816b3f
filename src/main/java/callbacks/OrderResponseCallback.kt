/*
 * Turns a raw byte payload or error into a DetailList callback delivered on the main thread. When
 * there is no error, the bytes are parsed to JSON and wrapped. A missing payload becomes a null
 * DetailList with a null error. A null callback makes the posted work do nothing.
 */
package callbacks

import android.os.Handler
import android.os.Looper
import app.error2.ErrorDetails
import app.json.parseJsonObject
import app.poi2.DetailList
import org.json.JSONObject

internal class OrderResponseCallback(
    private val callback: ((ErrorDetails?, DetailList?) -> Unit)?
) : (ByteArray?, ErrorDetails?) -> Unit {
    /**
     * The arguments are forwarded in reverse order, with the error first and the bytes second.
     */
    override fun invoke(p1: ByteArray?, p2: ErrorDetails?) {
        dispatchResult(p2, p1)
    }
    private fun dispatchResult(errorDetails: ErrorDetails?, data: ByteArray?) {
        // A non-null error short-circuits, and the data is not parsed.
        if (errorDetails != null) {
            Handler(Looper.getMainLooper())
                .post { postError(callback, errorDetails) }
        } else {
            // Parsing and DetailList construction happen before posting, on whatever thread
            // invoked this callback.
            val idata: JSONObject? = data?.parseJsonObject()
            val payment = idata?.let { DetailList(it) }
            Handler(Looper.getMainLooper())
                .post { postOrder(callback, payment) }
        }
    }

    /**
     * Both delivery paths pass exactly one non-null slot at most, either the error or the parsed
     * list.
     */
    companion object {
        private fun postError(
            callback: ((ErrorDetails?, DetailList?) -> Unit)?,
            errorDetails: ErrorDetails?
        ) {
            callback?.invoke(errorDetails, null)
        }

        private fun postOrder(
            callback: ((ErrorDetails?, DetailList?) -> Unit)?,
            payment: DetailList?
        ) {
            callback?.invoke(null, payment)
        }
    }
}
