/*
 * Checks a downloaded file against an expected MD5 hash and passes it on. On a mismatch it
 * refetches the same URL with the attempt count raised by one.
 */
package app.geo2

import app.download.DownloadRequestFactory
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.http.HttpRequest
import app.http.RequestType
import app.json.md5Hex

internal class RedirectingFetchCallback(
    private val callback: ((ErrorDetails?, ByteArray?) -> Unit)?,
    private val expectedHash: String,
    private val attempt: Int,
    private val fetcher: MeshLoader,
    private val url: String,
    private val headers: RequestType,
) : (Any?, Any?) -> Unit {
    override fun invoke(result: Any?, err: Any?) {
        // Both arguments arrive untyped and are cast, so a value of any other type throws here.
        val error = err as ErrorDetails?
        val data = result as ByteArray?
        if (error != null) {
            val errorDetails = ErrorFactory.errorWithCode("C201", "File not Found on Redirection position")
            callback?.invoke(errorDetails, null)
        } else if (expectedHash == data?.md5Hex()) {
            callback?.invoke(null, data)
        } else {
            // Hash mismatch: retry the download until the attempt limit is reached
            if (attempt < 3) {
                // A chain started at attempt 1 refetches twice, as attempts 2 and 3, before a
                // third mismatch ends in the error below.
                val req = DownloadRequestFactory.createRequest(
                    url, headers,
                    RedirectingFetchCallback(callback, expectedHash, attempt + 1, fetcher, url, headers)
                )
                HttpRequest.startRequest(req, "GET")
            } else {
                val errorDetails = ErrorFactory.errorWithCode("C201", "File not Found on Redirection position")
                callback?.invoke(errorDetails, null)
            }
        }
    }
}
