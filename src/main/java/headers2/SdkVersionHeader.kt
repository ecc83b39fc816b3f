/*
 * Sends a fixed SDK version string followed by the Android release, e.g. "1.17.1/23 android/13".
 */
package headers2

import android.os.Build
import app.network3.HeaderProvider
import okhttp3.Request

internal class SdkVersionHeader() : HeaderProvider {

    override val name: String = "X-SDK-Version"

    override suspend fun getValue(request: Request): String = "1.17.1/23 android/${Build.VERSION.RELEASE}"
}
