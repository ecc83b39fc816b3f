/*
 * A callback that logs a response body, parsed as a JSON object, and any error under the "checkin"
 * tag.
 */
package app.navigation.guidance

import app.car3.KNLogToTag
import app.error2.ErrorDetails
import app.json.parseJsonObject

class RouteLog100Action : (ByteArray?, ErrorDetails?) -> Unit {

    companion object {
        /**
         * A single shared instance; the action keeps no state.
         */
        val instance = RouteLog100Action()
    }

    override fun invoke(bytes: ByteArray?, error: ErrorDetails?) {
        this.logRoute100(error, bytes)
    }

    fun logRoute100(error: ErrorDetails?, bytes: ByteArray?) {
        // If the bytes are null, the parsed body prints as null.
        KNLogToTag("checkin", "===> logRoute100 : ${bytes?.parseJsonObject()}, $error")
    }

}
