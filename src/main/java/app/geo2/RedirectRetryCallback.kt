package app.geo2

import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.http.RequestType
import app.json.md5Hex

/**
 * Callback for redirected map file request with MD5 validation and automatic retry.
 *
 * **Redirect Handling:**
 * 1. Computes MD5 hash of the received data
 * 2. Compares against the expected MD5
 * 3. If mismatch and an expected MD5 is set → retries with the same expected MD5 while [attempt] < 3
 * 4. If match or no expected MD5 → invokes final callback with the data
 *
 * **Error Handling:**
 * - Any error → [ErrorDetails] with code C201 "File not Found on Redirection position"
 * - MD5 mismatch once [attempt] reaches 3 → [ErrorDetails] with code C201
 * - Success → delivers [ByteArray] to callback
 *
 * @property attempt Current attempt number
 * @property position Request type passed on to the retry
 * @property loader Tile loader for retry operations
 * @property expectedMd5 Expected MD5 hash
 * @property url Request URL passed on to the retry
 * @property callback Final callback for result delivery
 * @property forceReload Flag passed on to the retry
 */
internal class RedirectRetryCallback(
    private val attempt: Int,
    private val position: RequestType,
    private val loader: MeshLoader,
    private val expectedMd5: String?,
    private val url: String,
    private val callback: ((ErrorDetails?, ByteArray?) -> Unit)?,
    private val forceReload: Boolean
) : (ByteArray?, ErrorDetails?) -> Unit {
    override fun invoke(p1: ByteArray?, p2: ErrorDetails?) {
        // Any transport error is replaced by C201, and the original error is not passed on.
        if (p2 != null) {
            callback?.invoke(ErrorFactory.errorWithCode("C201", "File not Found on Redirection position"), null)
        } else {
            val newMd5 = p1?.md5Hex()
            // A null expected MD5 accepts any result, including null data.
            if (expectedMd5 == newMd5 || expectedMd5 == null) {
                callback?.invoke(null, p1)
            } else {
                // Null data with an expected MD5 counts as a mismatch. Starting at attempt 1,
                // requests run at attempts 1, 2 and 3, after which a mismatch is reported to
                // callback as C201.
                if (attempt < 3) {
                    MeshLoader.sendRequest( attempt + 1, position, loader, url, expectedMd5, callback, forceReload)
                } else {
                    callback?.invoke(ErrorFactory.errorWithCode("C201", "File not Found on Redirection position"), null)
                }
            }
        }
    }
}
