/*
 * Wraps a URL, body and callback into a RetrofitRequest of packet type, passing null as the final
 * argument.
 */
package app.download

import app.error2.ErrorDetails
import app.http.RequestType
import app.http.RetrofitRequest

object RequestFactory {
    @JvmStatic
    fun create(
        url: String,
        body: Any?,
        callback: ((ByteArray?, ErrorDetails?) -> Unit)?
    ): RetrofitRequest {
        return RetrofitRequest(
            url,
            body,
            RequestType.KNHttpRequestType_Packet,
            callback,
            null
        )
    }
}
