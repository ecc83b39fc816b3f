/*
 * Fetches a datafile over HTTP with a conditional GET. The Last-Modified value from each 200
 * response is stored in shared preferences, keyed by the request URL. Later calls for that URL
 * send it back as If-Modified-Since. downloadDatafile builds and runs the request through the
 * Firebase Performance OkHttp wrapper, then passes the response to parseResponse. parseResponse
 * returns the body only on a 200. A 304, any other status and any thrown exception all give null.
 */
package app.datafile

import android.content.Context
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.net.HttpURLConnection
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Get datafile from CDN.
 */
internal class DatafileDownloader(context: Context) {

    /**
     * Connect and read each time out after 3 seconds. A timeout throws, which downloadDatafile
     * catches and turns into null.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(3, TimeUnit.SECONDS)
        .build()
    private val preferences: PreferenceStore = PreferenceStore(context)
    /**
     * Read only by the 304 log message. It is set only when a stored value exists for the URL, so
     * otherwise it keeps the value from an earlier call.
     */
    private var lastModified: String? = null

    fun downloadDatafile(url: String): String? {
        val response = try {
            val builder = Request.Builder().url(url)
            val lastModified = loadLastModified(url)
            if (lastModified != null) {
                this.lastModified = lastModified
                builder.addHeader("If-Modified-Since", lastModified)
            }

            val request = builder.build()
            logger.debug("Fetching datafile from ${request.url}")
            FirebasePerfOkHttpClient.execute(httpClient.newCall(request))
        } catch (ex: Exception) {
            logger.error("Error fetching datafile", ex)
            return null
        }

        // use closes the response even when parsing or reading the body throws.
        return try {
            response.use {
                parseResponse(it)
            }
        } catch (ex: Exception) {
            logger.error("Error fetching datafile", ex)
            null
        }
    }

    private fun parseResponse(response: Response): String? {
        var datafile: String? = null
        // For example, a stored date makes the server reply 304, which logs and returns null. A
        // 200 saves any new Last-Modified and returns the body.
        when (response.code) {
            HttpURLConnection.HTTP_OK -> {
                response.header("Last-Modified", null)?.let {
                    saveLastModified(response.request.url.toString(), it)
                }

                // A missing body also yields null even on a 200.
                datafile = response.body?.string()
                logger.debug("updated datafile : $datafile")
            }
            HttpURLConnection.HTTP_NOT_MODIFIED -> {
                logger.debug("datafile has not update since $lastModified")
            }
            else -> {
                logger.debug("failed to get datafile from CDN, status code: ${response.code}")
            }
        }

        return datafile
    }

    private fun loadLastModified(url: String): String? {
        return preferences.getString(url, null)
    }

    private fun saveLastModified(url: String, lastModified: String) {
        preferences.saveString(url, lastModified)
    }

    companion object : LoggerProvider {
        /**
         * A single-thread executor, so coroutines dispatched here run one at a time.
         */
        internal val networkDispatcher: ExecutorCoroutineDispatcher =
            Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
}
