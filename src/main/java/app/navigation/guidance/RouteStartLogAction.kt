/*
 * A callback that logs a response body, parsed as a JSON object, together with any error, under
 * the "checkin" tag.
 */
package app.navigation.guidance

import app.car3.KNLogToTag
import app.error2.ErrorDetails
import app.json.parseJsonObject

class RouteStartLogAction : (ByteArray?, ErrorDetails?) -> Unit {

    companion object {
        /**
         * A shared instance that callers pass as the callback.
         */
        val instance = RouteStartLogAction()
    }

    override fun invoke(bytes: ByteArray?, error: ErrorDetails?) {
        this.logRouteStart(error, bytes)
    }

    fun logRouteStart(error: ErrorDetails?, bytes: ByteArray?) {
        // If the bytes are null, the body is null and the log shows "null".
        var body = bytes?.parseJsonObject()
        KNLogToTag("checkin", "===> logRouteStart : $body, $error")
    }

}
