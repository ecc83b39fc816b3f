/*
 * Sends the device's default time zone ID, such as "Asia/Seoul", which is read again on every
 * request.
 */
package headers

import okhttp3.Request
import java.util.TimeZone

class TimeZoneHeaderProvider() : HeaderProvider {

    private val headerName = "X-Unicorn-TimeZone"

    override val name: String
        get() = headerName

    override suspend fun getValue(request: Request): String? {
        return TimeZone.getDefault().getID()
    }
}
