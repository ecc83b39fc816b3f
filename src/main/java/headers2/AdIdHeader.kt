/*
 * Builds the advertising-id header value; any failure other than cancellation is logged as a
 * warning and yields null.
 */
package headers2

import com.kakao.t.sdk.AdidProvider
import java.util.concurrent.CancellationException
import app.network3.HeaderProvider
import okhttp3.Request
import timber.log.Timber

internal class AdIdHeader(private val adidProvider: AdidProvider) : HeaderProvider {

    override val name: String = "X-Unicorn-AdId"

    override suspend fun getValue(request: Request) = runCatching {
        // The value is the id, a space, then the inverted limit flag, e.g. "abc true" when
        // tracking is not limited.
        adidProvider.getAdid().let {
            "${it.id} ${!it.isLimitAdTrackingEnabled}"
        }
    }.onFailure {
        if (it is CancellationException) throw it
        Timber.w(it)
    }.getOrNull()
}
