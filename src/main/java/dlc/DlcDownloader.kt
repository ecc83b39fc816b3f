/*
 * Downloads a URL's whole response body into memory on the IO dispatcher through a Firebase
 * Performance instrumented connection; use closes the stream, and errors propagate to the caller.
 */
package dlc

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DlcDownloader {

    suspend fun download(url: String): ByteArray {
        return withContext(Dispatchers.IO) {
            val stream = (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as URLConnection).getInputStream()
            stream.use { it.readBytes() }
        }
    }
}
