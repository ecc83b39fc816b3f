/*
 * Checks a downloaded resource against its expected MD5. It then passes the bytes on, asks the
 * ResourceCache to fetch the resource again with a higher count, or reports error C201. The final
 * callback receives (error, bytes).
 */
package app.download2

import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.http.RequestType
import app.json.md5Hex

internal class FileRedirectCallback(
    private val redirectCount: Int,
    private val request: RequestType,
    private val downloader: ResourceCache,
    private val expectedHash: String?,
    private val url: String,
    private val callback: ((ErrorDetails?, ByteArray?) -> Unit)?
) : (ByteArray?, ErrorDetails?) -> Unit {

    override fun invoke(
        bytes: ByteArray?,
        error: ErrorDetails?
    ) {

        if (error != null) {

            callback?.invoke(
                ErrorFactory.errorWithCode(
                    "C201",
                    "File not Found on Redirection position"
                ),
                null
            )

            return
        }

        // If bytes is null, the hash is null, which matches only a null expectedHash; in that case
        // null bytes are passed on.
        val md5Hex = bytes?.md5Hex()

        if (expectedHash == md5Hex) {

            callback?.invoke(null, bytes)

        } else {

            // Hash mismatch: retry the download up to three times
            if (redirectCount < 3) {

                downloader.requestResource(
                    redirectCount + 1,
                    request,
                    url,
                    expectedHash,
                    callback
                )

            } else {

                // This branch is reached once the count is 3 or more, so a download that keeps
                // failing its hash check ends with C201.
                callback?.invoke(
                    ErrorFactory.errorWithCode(
                        "C201",
                        "File not Found on Redirection position"
                    ),
                    null
                )
            }
        }
    }
}
