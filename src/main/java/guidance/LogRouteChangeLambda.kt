/*
 * Stateless callback that logs a route-change response under the checkin tag. It parses the bytes
 * as JSON when they are present and prints the error after them.
 */
package guidance

import app.car3.KNLogToTag
import app.error2.ErrorDetails
import app.json.parseJsonObject

internal object LogRouteChangeLambda : Function2<ByteArray?, ErrorDetails?, Unit> {
    override fun invoke(data: ByteArray?, errorDetails: ErrorDetails?) {
        KNLogToTag(
            "checkin",
            "===> logRouteChange : ${data?.parseJsonObject()}, $errorDetails"
        )
    }
}
