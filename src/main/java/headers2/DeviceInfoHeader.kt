/*
 * Sends the generated device info and tells the generator whether the request path is a phone
 * verification path, so the generator skips its stored-value check; any failure is logged and
 * yields null.
 */
package headers2

import app.network3.HeaderProvider
import okhttp3.Request
import timber.log.Timber

internal class DeviceInfoHeader(private val generator: DeviceInfoGenerator) : HeaderProvider {

    override val name: String = "X-SDK-DeviceInfo"

    override suspend fun getValue(request: Request) = runCatching {
        val phoneVerificationPath = request.url.encodedPath in phonePaths
        generator.generate(phoneVerificationPath)
    }.onFailure { Timber.e(it) }.getOrNull()

    companion object {
        private val phonePaths = listOf(
            "/sdk/sms/verification_code",
            "/sdk/phone"
        )
    }
}
