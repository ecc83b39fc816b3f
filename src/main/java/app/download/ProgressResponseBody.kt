/*
 * Wraps an OkHttp response body so its bytes flow through a ProgressSource, keeping the original
 * length and media type. The URL, listener, progress objects and total length are read by that
 * source on every read.
 */
package app.download

import app.transfer.DownloadProgress
import app.error2.ErrorDetails
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer

class ProgressResponseBody(val url: String?, val responseBody: ResponseBody, val globalInfo: DownloadProgress, val progressListener: Function2<ErrorDetails?, DownloadProgress?, Unit>?, val totalLength: Long, val partInfo: DownloadProgress?) : ResponseBody() {
    /**
     * The source is wrapped once, and every source() call returns the same instance, so the byte
     * count keeps adding up across reads.
     */
    private val bufferedSource = wrapSource(responseBody.source()).buffer()

    fun wrapSource(source: BufferedSource): ProgressSource {
        return ProgressSource(source, this)
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        return bufferedSource
    }
}
