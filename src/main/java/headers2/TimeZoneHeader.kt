/*
 * Sends the default time zone ID, e.g. "Asia/Seoul", read again on each request.
 */
package headers2

import java.util.TimeZone
import app.network3.HeaderProvider
import okhttp3.Request

internal class TimeZoneHeader : HeaderProvider {

    override val name: String = "X-Unicorn-TimeZone"

    override suspend fun getValue(request: Request) = TimeZone.getDefault().id
}
