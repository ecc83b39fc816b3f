/*
 * Runs after an earlier step finishes. On error it passes the error straight on; otherwise it
 * POSTs the wanted resource versions to api/v1/resource-config and lets MapVersionHandler parse
 * the reply and call the same callback.
 */
package app.config6

import app.download.RequestFactory
import app.car3.KNGetUrlForGWServer
import app.error2.ErrorDetails
import app.http.HttpRequest
import org.json.JSONObject

/**
 * Callback for resource configuration request
 */
internal class ResourceConfigCallback(
    private val config: ServerConfig,
    private val callback: ((ErrorDetails?) -> Unit)?
) : (ErrorDetails?) -> Unit {

    override fun invoke(error: ErrorDetails?) {
        if (error != null) {
            // Unlike the handlers, this error path calls the callback on the current thread rather
            // than through the main looper.
            callback?.invoke(error)
        } else {
            val requestData = JSONObject().apply {
                put("map",      "v0")
                put("map_full", "v0")
                put("parkinglot", "v0")
                put("ctlmap",   "v0")
                put("regeo",    "v0")
                put("safety",   "v2")
                put("network",  "v0")
                put("indoor",   "v0")
            }

            HttpRequest.startPost(
                RequestFactory.create(
                    url = KNGetUrlForGWServer("api/v1/resource-config"),
                    body = requestData,
                    callback = MapVersionHandler(config, callback)
                )
            )
        }
    }
}
