/*
 * A callback that logs a response body, parsed as a JSON object, together with any error, under
 * the "checkin" tag.
 */
package app.navigation.guidance

import app.car3.KNLogToTag
import app.error2.ErrorDetails
import app.json.parseJsonObject

class RouteCancelLogAction : (ByteArray?, ErrorDetails?) -> Unit {

    companion object {
        /**
         * A shared instance; the class holds no state, so one object serves every caller.
         */
        val instance = RouteCancelLogAction()
    }

    override fun invoke(bytes: ByteArray?, error: ErrorDetails?) {
        // The callback passes bytes first, but the logging method takes the error first.
        this.logRouteCancel(error, bytes)
    }

    fun logRouteCancel(error: ErrorDetails?, bytes: ByteArray?) {
        KNLogToTag("checkin", "===> logRouteCancel : ${bytes?.parseJsonObject()}, $error")
    }

}
