/*
 * Supplies the network's country ISO code as a header value; cancellation is rethrown, and any
 * other failure is logged as a warning and yields null.
 */
package headers2

import com.kakao.t.util.NetworkManager
import java.util.concurrent.CancellationException
import app.network3.HeaderProvider
import okhttp3.Request
import timber.log.Timber

internal class CountryHeader(private val networkManager: NetworkManager) : HeaderProvider {

    override val name: String = "X-Unicorn-Country"

    override suspend fun getValue(request: Request) = runCatching {
        networkManager.countryIso
    }.onFailure {
        if (it is CancellationException) throw it
        Timber.w(it)
    }.getOrNull()
}
