/*
 * Sends a fixed app version string followed by the Android release, e.g. "6.16.1/1851 android/13".
 */
package headers2

import android.os.Build
import app.network3.HeaderProvider
import okhttp3.Request

internal class UnicornVersionHeader : HeaderProvider {

    override val name: String = "X-Unicorn-Version"

    override suspend fun getValue(request: Request): String = "6.16.1/1851 android/${Build.VERSION.RELEASE}"
}
